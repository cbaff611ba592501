/*
 * Shows saved notebook entries in a paged grid, read one page at a time from NoteBookDao. loadData
 * refills the shared list and the page label, and the adapter it builds on the first call is
 * attached to the grid in onCreate. Next page moves only when the DAO returns entries for the
 * following page. Item taps and the quiz button start the same lesson and quiz screens as the main
 * list, adding a source value of 1.
 */
package com.brinotia.baby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.NoteBookListItemAdapter;
import com.brinotia.baby.db.dao.NoteBookDao;
import com.brinotia.baby.model.NoteBook;

import java.util.ArrayList;
import java.util.List;

public class NoteBookListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this instance, so loadData clears and refills it rather than replacing it.
	 */
	private List<NoteBook> words;
	private NoteBookListItemAdapter adapter;
	private int page = 0;
	private NoteBookDao dao;

	private void loadData() {

		if (words == null)
			words = new ArrayList<NoteBook>();

		words.clear();
		// Page size is decided by the DAO.
		words.addAll(dao.getNoteBook(page));

		if (adapter == null) {
			adapter = new NoteBookListItemAdapter(this, words);
		} else {
			adapter.notifyDataSetChanged();
		}

		// 显示页码
		TextView tvPage = (TextView) this.findViewById(R.id.tv_page_number);
		tvPage.setText("第 " + (page + 1) + " 页");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText(R.string.title_notebook);

		dao = new NoteBookDao(this);

		// Must run before setAdapter, since the adapter is created by the first loadData call.
		loadData();
		GridView view = (GridView) this.findViewById(R.id.word_list);
		view.setOnItemClickListener(this);
		view.setAdapter(adapter);
		initComponent();
	}

	/**
	 * Hides the favorite, write and voice controls and shows the game button. Each lookup is
	 * null-checked because findViewById returns null when the id is missing from this layout.
	 */
	private void initComponent() {
		CheckBox cbNote = (CheckBox) this.findViewById(R.id.cb_favorite);
		if (cbNote != null) {
			cbNote.setVisibility(View.GONE);
		}

		ImageButton ibWrite = (ImageButton) this.findViewById(R.id.btn_write);
		if (ibWrite != null) {
			ibWrite.setVisibility(View.GONE);
		}

		ImageButton ibVoice = (ImageButton) this.findViewById(R.id.btn_voice);
		if (ibVoice != null) {
			ibVoice.setVisibility(View.GONE);
		}
		
		ImageButton ibGame = (ImageButton) this.findViewById(R.id.btn_game);
		if (ibGame != null) {
			ibGame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_list_notebook;
	}

	/**
	 * 触发每个条目的点击事件
	 * 
	 * @param parent
	 *            the AdapterView where the click happened
	 * @param view
	 *            the view within the AdapterView that was clicked
	 * @param position
	 *            the position of the view in the adapter
	 * @param id
	 *            the row id of the item that was clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NoteBook lesson = words.get(position);

		// 启动详细页面
		Intent intent = new Intent(this, ShowLessonActivity.class);
		intent.putExtra("intent_lesson_id", lesson.getId());
		// Marks the id as coming from the notebook; LessonListActivity sends only the id.
		intent.putExtra("intent_source_type", 1);
		startActivity(intent);
	}

	public void previousPage(View view) {
		if (page > 0) {
			page--;
			loadData();
		}
	}

	public void nextPage(View view) {
		// Loads the next page only to test it; an empty result keeps the current page, and
		// loadData queries it again on success.
		List<NoteBook> nbList = dao.getNoteBook(page + 1);
		if(nbList.size() > 0) {
			page++;
			loadData();
		}
	}

	public void showQuiz(View view) {
		Intent intent = new Intent(this, ShowQuizActivity.class);
		// Passes source 1 with the current page under the key intent_source_id.
		intent.putExtra("intent_source_id", 1);
		intent.putExtra("intent_page_id", page);
		startActivity(intent);
	}

}
