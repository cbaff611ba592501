/*
 * Shows notebook entries as rows of item_list_lesson, drawn in the Kaiti font. Each row looks up
 * its word in the master data by the entry's id. The row's TextView itself is the view tag, so
 * recycled rows skip the lookup by id.
 */
package com.brinotia.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.model.NoteBook;

import java.util.List;

/**
 * Adapter for notebook entries: each row shows the entry's character.
 */
public class NoteBookListItemAdapter extends BaseAdapter {
	private Context context;
	private List<NoteBook> words;

	public NoteBookListItemAdapter(Context context, List<NoteBook> words) {
		this.context = context;
		this.words = words;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NoteBook entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView wordButton;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_list_lesson, null);
			wordButton = (TextView) convertView.findViewById(R.id.word_list_item);
			// The typeface is set only when a row is inflated; recycled rows keep it.
			wordButton.setTypeface(Constant.FONT_KAITI);
			convertView.setTag(wordButton);
		} else {
			wordButton = (TextView) convertView.getTag();
		}
		// The entry stores only an id, so every bind runs a master-data lookup. When no word is
		// found the text is set to empty, so a recycled row never keeps the previous character.
		MasterWord word = MasterData.findWordById(context, words.get(position).getId());
		wordButton.setText(word == null ? "" : word.getWord());
		return convertView;
	}
}
