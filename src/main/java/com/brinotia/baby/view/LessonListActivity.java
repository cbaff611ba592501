/*
 * Main screen showing a paged grid of words from MasterData, optionally filtered by the keyword in
 * the filter box. loadData is the single refresh path: it refills the shared words list, saves the
 * page as progress only when no keyword is set, updates the star score image and sets the page
 * label. Typing resets to page 0, or back to the saved page when the box is emptied. The previous
 * and next buttons step the page within bounds worked out from the word count at 16 per page. Taps
 * open the lesson detail, quiz or notebook screens.
 */
package com.brinotia.baby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.LessonListItemAdapter;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.listener.CloseApplicationKeyEventHandler;
import com.brinotia.baby.model.MasterWordBasic;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class LessonListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Created once in loadData and afterwards only cleared and refilled, because the adapter built
	 * on the first load holds this list instance.
	 */
	private List<MasterWordBasic> words;
	private LessonListItemAdapter adapter;
	private ScoreDao scoreDao;
	/**
	 * Zero-based page index; the label shows page + 1.
	 */
	private int page = 0;
	private EditText etFilter;
	
	private void loadData() {
		String keyword = etFilter.getText().toString();
		
		if (words == null)
			words = new ArrayList<MasterWordBasic>();

		words.clear();
		words.addAll(MasterData.getWords(getApplicationContext(), page, keyword));
		
		// Only unfiltered browsing saves progress, so a search does not overwrite the page
		// restored at launch or when the filter is cleared.
		if (StringUtils.isEmpty(keyword)) {
			settingDao.saveSetting("key_latest_page", "" + page);
		}

		// On the first call, from onCreate, the adapter does not exist yet; onCreate attaches it
		// to the grid after this returns. Later calls only notify it.
		if (adapter == null) {
			adapter = new LessonListItemAdapter(this, words);
		} else {
			adapter.notifyDataSetChanged();
		}

		showScore();

		// 显示页码
		TextView tvPage = (TextView) this.findViewById(R.id.tv_page_number);
		tvPage.setText("第 " + (page + 1) + " 页");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scoreDao = new ScoreDao(this);

		etFilter = (EditText) this.findViewById(R.id.et_filter);
		etFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = etFilter.getText().toString();
														
				// A new keyword starts at the first page of its results.
				page = 0;
				if (StringUtils.isEmpty(keyword)) {
					// 没有关键词查询时显示上次所在页
					String latestPage = settingDao.getValue("key_latest_page",
							"0");
					// Reads back the page that loadData saved as a decimal string.
					page = Integer.parseInt(latestPage);
				}
				loadData();
			}
		});
		
		
		// 获取上次学习进度
		String latestPage = settingDao.getValue("key_latest_page", "0");
		// Restores the last unfiltered page before the first load.
		page = Integer.parseInt(latestPage);

		// Must come before setAdapter, because loadData creates the adapter on its first call.
		loadData();
		GridView view = (GridView) this.findViewById(R.id.word_list);
		view.setOnItemClickListener(this);
		view.setAdapter(adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_list_lesson;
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
		// position indexes the same list the adapter displays.
		MasterWordBasic lesson = words.get(position);

		// 启动详细页面
		Intent intent = new Intent(this, ShowLessonActivity.class);
		intent.putExtra("intent_lesson_id", lesson.getId());
		startActivity(intent);

	}

	public void previousPage(View view) {
		if (page > 0) {
			page--;
			loadData();
		}
	}

	public void nextPage(View view) {
		String keyword = etFilter.getText().toString();
		int count = MasterData.getWordsCount(getApplicationContext(), keyword);
		// Ceiling division by 16 words per page: 33 words gives 2 + 1 = 3 pages, so next works
		// from pages 0 and 1 only; 0 words gives 0 pages and next never moves.
		int totalPage = count / 16 + (count % 16 > 0 ? 1 : 0);
		if (page + 1 < totalPage) {
			page++;
			loadData();
		}
	}

	public void showQuiz(View view) {
		Intent intent = new Intent(this, ShowQuizActivity.class);
		// The quiz receives the current zero-based page index.
		intent.putExtra("intent_page_id", page);
		startActivity(intent);
	}

	public void showNoteBook(View view) {
		Intent intent = new Intent(this, NoteBookListActivity.class);
		startActivity(intent);
	}

	private void showScore() {
		// Scores are looked up by page number, so the image is hidden while a keyword is set,
		// because filtered pages then hold different words.
		int score = scoreDao.getScore(page, 0);// 获取类型为0的最后成绩
		ImageView ivPageScore = (ImageView) findViewById(R.id.page_score);
		String keyword = etFilter.getText().toString();

		if (score > 0 && StringUtils.isEmpty(keyword)) {
			ivPageScore.setVisibility(View.VISIBLE);
			ivPageScore.setImageResource(getScoreImage(score));
		} else {
			ivPageScore.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps scores 1 to 3 to star images; any other value gives the empty-star background.
	 * showScore only calls this with a score above 0.
	 */
	static int getScoreImage(int score) {
		int i = 0;
		switch (score) {
		case 1:
			i = R.drawable.star_1;
			break;
		case 2:
			i = R.drawable.star_2;
			break;
		case 3:
			i = R.drawable.star_3;
			break;
		default:
			i = R.drawable.star_bg;
		}

		return i;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter exists here because onCreate ran loadData. The score is read again each time
		// the screen comes to the front.
		adapter.notifyDataSetChanged();
		showScore();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The close handler sees the key first; default handling runs only when it returns false.
		return new CloseApplicationKeyEventHandler(this).onKeyDown(event)
				|| super.onKeyDown(keyCode, event);
	}

	private void showAdTip(int page) {
		Button btnAd = (Button) this.findViewById(R.id.btn_myad);
		// The button shows only when payment is enabled and the user is not VIP.
		if (Constant.showPayment && !Constant.vip ) {
			btnAd.setVisibility(View.VISIBLE);
		} else {
			btnAd.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showPayment(View view) {
		startActivity(new Intent(this, GradeListActivity.class));
	}
}
