/*
 * Runs a quiz over a list of words: for each word it shows the picture and spelling, plays the
 * sound and offers six shuffled options in a grid, one of them the right word. The intent chooses
 * whether the list comes from a notebook page, a course page of a grade, or a word page. Each tap
 * is scored through ScoreDao, and then a background thread waits two seconds and posts to the
 * Handler hd, which advances index. After the last word, the remaining stars are saved and a
 * dialog offers replay or exit; the exit flag set in onDestroy stops a pending advance.
 */
package com.brinotia.baby.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.LessonOptionItemAdapter;
import com.brinotia.baby.db.dao.NoteBookDao;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterCourse;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.model.NoteBook;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ShowQuizActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Entries may be null when a lookup returns nothing; showLesson does nothing for such an
	 * entry.
	 */
	private List<MasterWord> words;
	private List<MasterWord> options;
	private int index = 0;
	/**
	 * Stars left: starts at 3, loses one per wrong answer and never drops below 0; for example,
	 * two mistakes leave 1 star.
	 */
	private int score = 3;
	private LessonOptionItemAdapter adapter;
	private int page = 0;
	private int grade = 1;
	/**
	 * True only while a question waits for an answer; it is cleared on the first tap, so later
	 * taps are ignored until the next question.
	 */
	private boolean selectable = false;
	private NoteBookDao nbDao;
	private ScoreDao scoreDao;
	private boolean exit = false;
	private int source = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nbDao = new NoteBookDao(this);
		scoreDao = new ScoreDao(this);
		exit = false;

		source = getIntent().getIntExtra("intent_source_id", 0);
		page = getIntent().getIntExtra("intent_page_id", 0);
		grade = getIntent().getIntExtra("intent_grade_id", 1);

		// source 1: notebook, source 2: course, otherwise paged word list
		if (source == 1) {
			List<NoteBook> nbs = this.nbDao.getNoteBook(page);
			// An empty notebook page closes the quiz at once, and the return keeps the rest of the
			// setup from running.
			if (nbs == null || nbs.size() <= 0) {
				this.finish();
				return;
			}
			this.words = new ArrayList<MasterWord>();
			for (NoteBook nb : nbs) {
				this.words.add(MasterData.findWordById(getApplicationContext(),nb.getId()));
			}
		} else if (source == 2) {
			List<MasterCourse> courses = MasterData.findCourses(this,grade, page);
			if (courses == null || courses.size() <= 0) {
				this.finish();
				return;
			}
			this.words = new ArrayList<MasterWord>();
			for (MasterCourse course : courses) {
				MasterWord lesson = MasterData.findOneWordByWord(getApplicationContext(), course.getWord());
				this.words.add(lesson);
			}
		} else {
			this.words = MasterData.findWordsByPage(getApplicationContext(),page);
		}

		options = new ArrayList<MasterWord>();
		// The adapter is bound to the options list itself, so showLesson refills that list and
		// only needs notifyDataSetChanged.
		adapter = new LessonOptionItemAdapter(this, options);
		GridView view = (GridView) this.findViewById(R.id.gv_lesson_option);
		view.setOnItemClickListener(this);
		view.setAdapter(adapter);

		this.showLesson();

		super.initAd(Gravity.BOTTOM);
	}

	private void showLesson() {
		if (index < words.size()) {
			options.clear();
			MasterWord lesson = words.get(index);
			if (lesson != null) {
				// Clears any mark from a previous round, since reset reuses the same word objects.
				lesson.setScore(0);

				options.add(this.words.get(index));
				Random random = new Random();
				// fill up to six options; duplicates only allowed for small word lists
				while (options.size() < 6) {
					// Options are drawn at random from the same list. With more than six words
					// repeats are skipped; with six or fewer, repeats are allowed so a short list
					// can still fill six slots, for example three words giving six options with
					// repeats.
					MasterWord option = words.get(random.nextInt(words.size()));
					if (option != null) {
						option.setScore(0);
						if (words.size() > 6 && options.contains(option)) {
							continue;
						}
						options.add(option);
					}
				}

				ImageView ivLessonImage = (ImageView) this.findViewById(R.id.show_lesson_image);
				try {
					InputStream is = getResources().getAssets().open("image/" + lesson.getImage() + ".jpg");
					Bitmap image = BitmapFactory.decodeStream(is);
					is.close();
					if (ivLessonImage != null) {
						ivLessonImage.setImageBitmap(image);
					}
				} catch (Exception e) {
					ivLessonImage.setImageResource(R.drawable.image_holder);
				}

				TextView tvLessonSpell = (TextView) this.findViewById(R.id.show_lesson_spell);
				if (tvLessonSpell != null) {
					tvLessonSpell.setText(lesson.getSpell() == null ? ""
							: lesson.getSpell());
				}

				// Shuffled after filling, so the correct word is not always in the first cell.
				Collections.shuffle(options);
				adapter.notifyDataSetChanged();

				this.showNoteBook();

				this.playSound(lesson.getKey());

				selectable = true;
			}
		}
	}

	/**
	 * Replays the current word's sound; the index check avoids reading past the list after the
	 * last question.
	 */
	public void showVoiceMode(View view) {
		if (index < this.words.size()) {
			MasterWord lesson = this.words.get(index);
			this.playSound(lesson.getKey());
		}
	}

	public void playSound(View view) {
		if (index < this.words.size()) {
			MasterWord lesson = this.words.get(index);
			this.playSound(lesson.getKey());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_show_quiz;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (selectable) {
			selectable = false;
			MasterWord selected = options.get(position);
			MasterWord lesson = this.words.get(index);

			// Correctness compares characters, not objects, so a repeated option with the same
			// character also counts as right.
			boolean result = selected.getWord().equals(lesson.getWord());
			if (result) {
				selected.setScore(1);
			} else {
				selected.setScore(-1);
			}

			// Each answer is recorded per word id with type 1 and a value of 1 or -1.
			this.scoreDao.saveOrUpdate(lesson.getId(), 1, selected.getScore());
			this.showResult(result);

			adapter.notifyDataSetChanged();
		}
	}

	private void showNextLesson() {
		index++;
		if (index >= this.words.size()) {
			this.showGameOver();
		} else {
			this.showLesson();
		}
	}

	/**
	 * Created on the main thread along with the activity, so messages from the delay thread run
	 * showNextLesson on the UI thread; what 1 is the only handled code.
	 */
	public Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNextLesson();
			}
		}
	};

	public void showResult(boolean win) {
		if (win) {
			this.showRightSound();
		} else {
			score--;
			if (score < 0) {
				score = 0;
			}

			this.showErrorSound();
		}

		// advance to the next lesson after a short pause
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				if (!exit) {
					hd.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	private void showGameOver() {
		String title;
		String content = "";

		// Only a round ending with at least one star is saved, keyed by page and a type: 2 for
		// notebook, 10000 plus grade for courses (grade 3 gives 10003), and 0 for word pages.
		if (score > 0) {
			this.showWinSound();
			if (this.source == 1) {
				scoreDao.saveOrUpdate(page, 2, score);
			} else if (source == 2) {
				int type = 10000 + grade;
				scoreDao.saveOrUpdate(page, type, score);
			} else {
				scoreDao.saveOrUpdate(page, 0, score);
			}

			title = "恭喜过关";
			content = "你得到" + score + "颗星。";
		} else {
			title = "闯关失败";
			content = "重新学习学习再来吧。";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
				.setMessage(content)
				.setPositiveButton("重玩",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								reset();
							}
						}).setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ShowQuizActivity.this.finish();
							}
						});
		builder.show();
	}

	/**
	 * Keeps the same words; showLesson resets their scores as each is shown.
	 */
	private void reset() {
		index = 0;
		score = 3;
		this.showLesson();
	}

	/**
	 * Toggles the notebook entry for the current word, tagging a new entry with the quiz source
	 * value.
	 */
	public void noteBook(View view) {
		if (this.words != null && this.words.size() > this.index) {
			MasterWord lesson = this.words.get(this.index);
			NoteBook data = this.nbDao.getNoteBookById(lesson.getId());
			if (data == null) {
				data = new NoteBook();
				data.setId(lesson.getId());
				data.setType(this.source);
				this.nbDao.saveOrUpdate(data);
			} else {
				this.nbDao.delete(data);
			}
			this.showNoteBook();
		}
	}

	private void showNoteBook() {
		// Expects index to be in range; both callers, showLesson and noteBook, check that first.
		MasterWord lesson = this.words.get(this.index);
		NoteBook data = this.nbDao.getNoteBookById(lesson.getId());
		CheckBox cbNote = (CheckBox) this.findViewById(R.id.cb_favorite);
		if (cbNote != null) {
			if (data == null) {
				cbNote.setChecked(false);
			} else {
				cbNote.setChecked(true);
			}
		}
	}

	/**
	 * Stops the delayed step of an answer from running after the quiz is closed.
	 */
	@Override
	public void onDestroy() {
		this.exit = true;
		super.onDestroy();
	}
}
