/*
 * Lists words, each with a status icon chosen by its score: a positive score shows the right icon,
 * a negative one shows the error icon, and zero hides the icon. Rows are recycled through a
 * ViewHolder tag, so every bind resets both the text and the icon state.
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
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.model.MasterWord;

import java.util.List;

public class LessonOptionItemAdapter extends BaseAdapter {
	private Context context;
	private List<MasterWord> words;

	public LessonOptionItemAdapter(Context context, List<MasterWord> words) {
		this.context = context;
		this.words = words;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MasterWord.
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
					R.layout.item_lesson_option, null);
			holder.wordButton = (TextView) convertView
					.findViewById(R.id.word_list_item);
			holder.status = (ImageView) convertView
					.findViewById(R.id.iv_lesson_status);
			holder.wordButton
					.setTypeface(Constant.FONT_KAITI);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MasterWord lesson = words.get(position);
		holder.wordButton.setText(lesson.getWord());
		// Visibility is reset first because a recycled row may have been GONE from a zero-score
		// word. Without this reset, a later row would stay hidden. For example, score 3 shows the
		// right icon, score -2 the error icon, and score 0 goes GONE.
		holder.status.setVisibility(View.VISIBLE);
		if (lesson.getScore() > 0) {
			holder.status.setImageResource(R.drawable.icon_lesson_right);
		} else if (lesson.getScore() < 0) {
			holder.status.setImageResource(R.drawable.icon_lesson_error);
		} else {
			holder.status.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView wordButton;
		ImageView status;
	}

}
