/*
 * Looks up every master-data row for one character and lists each reading's spelling and phrase in
 * a dialog. The list is fetched once, when the dialog is built. Tapping a row closes the dialog
 * and hands that MasterWord to the lesson activity to show and play.
 */
package com.brinotia.baby.component;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.view.ShowLessonActivity;

import java.util.List;

/**
 * Lists every reading of a character; picking one shows and plays it on the word card.
 */
public class MoreVoiceDialog extends Dialog {

	public MoreVoiceDialog(final ShowLessonActivity activity, String word) {
		super(activity);
		setTitle(R.string.title_more_voice);
		setContentView(R.layout.dialog_more_voice);
		// Read by both the adapter and the click listener, so the row a user taps is the same word
		// that is passed on.
		final List<MasterWord> voices = MasterData.findWordByWord(activity, word);
		ListView list = (ListView) findViewById(R.id.lv_more_voice);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return voices.size();
			}

			@Override
			public Object getItem(int position) {
				// Unlike the app's other adapters, this getItem returns the word itself.
				return voices.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflating against parent with attach false gives the row the list's layout
					// params without adding it to the list a second time.
					convertView = getLayoutInflater().inflate(R.layout.item_more_voice, parent, false);
				}
				MasterWord voice = voices.get(position);
				((TextView) convertView.findViewById(R.id.tv_more_voice_spell)).setText(voice.getSpell());
				((TextView) convertView.findViewById(R.id.tv_more_voice_desc)).setText(voice.getPhrase());
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The whole MasterWord is passed on, so the chosen reading is shown, not only the
				// character.
				activity.showWord(voices.get(position));
			}
		});
	}
}
