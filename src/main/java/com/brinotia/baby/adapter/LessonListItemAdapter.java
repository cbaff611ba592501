/*
 * Renders a list of words as single text cells in a fixed typeface, coloured by what the score
 * store holds for each word. A ScoreDao is created once per adapter and queried on every bind.
 * Rows are recycled through a ViewHolder tag.
 */
package com.brinotia.baby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.model.MasterWordBasic;

import java.util.List;

public class LessonListItemAdapter extends BaseAdapter {
	private Context context;
	private List<MasterWordBasic> words;
	private ScoreDao dao;

	public LessonListItemAdapter(Context context, List<MasterWordBasic> words) {
		this.context = context;
		this.words = words;
		// One DAO instance is shared by every getView call for the adapter's lifetime.
		this.dao = new ScoreDao(context);
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the word object.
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
					R.layout.item_list_lesson, null);
			holder.wordButton = (TextView) convertView
					.findViewById(R.id.word_list_item);
			holder.wordButton
					.setTypeface(Constant.FONT_KAITI);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MasterWordBasic lesson = words.get(position);
		// Only an exact result of -1 from getScore with the word id and 1 turns the text red; any
		// other value, for example 0 or 5, gives black. Both branches set a colour because a
		// recycled cell may still be red from an earlier row.
		if (dao.getScore(lesson.getId(), 1) == -1) {
			holder.wordButton.setTextColor(Color.RED);
		} else {
			holder.wordButton.setTextColor(Color.BLACK);
		}
		holder.wordButton.setBackgroundResource(R.drawable.bg_item_word);
		holder.wordButton.setText(lesson.getWord());
		return convertView;
	}

	class ViewHolder {
		TextView wordButton;
	}

}
