/*
 * Supplies a list view with one row per grade, showing the grade's name, subname and an image
 * fetched under the path "grade/" plus the grade id. Each row is inflated once and then recycled.
 * A ViewHolder stored as the view's tag caches the three child views so that later binds skip the
 * lookups.
 */
package com.brinotia.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.component.ImageWare;
import com.brinotia.baby.model.MasterGrade;

import java.util.List;

public class GradeListItemAdapter extends BaseAdapter {
	private Context context;
	private List<MasterGrade> grades;

	public GradeListItemAdapter(Context context, List<MasterGrade> grades) {
		this.context = context;
		// The caller's list is kept by reference, so getCount and getView see any later edits the
		// caller makes to it.
		this.grades = grades;
	}

	@Override
	public int getCount() {
		return grades.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MasterGrade; callers that need the grade must index their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_course_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.grade_name);
			holder.subname = (TextView) convertView
					.findViewById(R.id.grade_subname);
			holder.image = (ImageView) convertView
					.findViewById(R.id.grade_image);
			convertView.setTag(holder);
		} else {
			// A recycled row still shows the previous grade, so every field below is overwritten
			// on each bind.
			holder = (ViewHolder) convertView.getTag();
		}
		MasterGrade grade = grades.get(position);
		// ImageWare loads the grade image into the view on construction
		new ImageWare(holder.image, context, "grade/" + grade.getId());
		holder.name.setText(grade.getName());
		holder.subname.setText(grade.getSubname());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView subname;
		ImageView image;
	}

}
