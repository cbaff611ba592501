/*
 * Shows one character lesson in either a picture-and-sound view or a handwriting view, and lets
 * the user step to neighbouring lessons, toggle a notebook entry and open online help. The intent
 * supplies a lesson id and a source type, and loadLessonById turns them into the current
 * MasterWord (and, for courses, the current MasterCourse). showLesson repaints whichever view the
 * mode field selects and refreshes the notebook checkbox from NoteBookDao. Navigation handlers
 * reset mode to 0, load a new lesson and call showLesson again.
 */
package com.brinotia.baby.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.component.MoreVoiceDialog;
import com.brinotia.baby.component.PaintView;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.NoteBookDao;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterCourse;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.model.NoteBook;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShowLessonActivity extends BaseActivity {

	private PaintView mPaintView;
	/**
	 * 0 selects the picture, spelling and sound view; 1 selects the writing view. Set by
	 * showWriteMode and showVoiceMode, and reset to 0 by navigation.
	 */
	private int mode = 0;
	/**
	 * Where the lesson id came from: 1 steps through notebook entries, 2 treats ids as course ids,
	 * and any other value steps by word weight. Also stored as the type of new notebook entries.
	 */
	private int sourceType = 0;
	private MasterWord lesson;
	/**
	 * Only set for source type 2; course navigation reads its id to find the neighbouring course.
	 */
	private MasterCourse course;
	private NoteBookDao nbDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nbDao = new NoteBookDao(this);

		// A missing id gives 0, and a missing source type defaults to 3, which falls into the
		// weight-based branch.
		int lid = getIntent().getIntExtra("intent_lesson_id", 0);
		sourceType = getIntent().getIntExtra("intent_source_type", 3);
		this.loadLessonById(lid);

		// finish only schedules the activity to close, so initButton still runs, while showLesson
		// and showWrite do nothing when lesson is null.
		if (this.lesson == null) {
			this.finish();
		}

		this.initButton();
		this.showLesson();
		// Builds the writing view up front even though mode 0 hides it, so a later switch to mode
		// 1 reuses the same PaintView.
		this.showWrite();
	}

	@Override
	public void onResume() {
		super.onResume();
		super.setAd(R.id.ll_ad);
	}

	private void loadLessonById(int lid) {
		// source type 2: the id refers to a course, otherwise to a word
		if (sourceType == 2) {
			this.course = MasterData.findCourseById(this,lid);
			if (this.course != null) {
				// A course stores only the character, so the first matching word record becomes
				// the lesson; if none match, lesson keeps its previous value.
				List<MasterWord> words = MasterData.findWordByWord(this,course.getWord());
				if (words != null && !words.isEmpty()) {
					this.lesson = words.get(0);
				}
			}
		} else {
			this.lesson = MasterData.findWordById(getApplicationContext(),lid);
		}
	}

	/**
	 * Sets which toolbar buttons appear: write and help are visible, voice is hidden.
	 */
	private void initButton() {
		ImageButton btnWrite = (ImageButton) findViewById(R.id.btn_write);
		btnWrite.setVisibility(View.VISIBLE);

		ImageButton btnVoice = (ImageButton) findViewById(R.id.btn_voice);
		btnVoice.setVisibility(View.GONE);

		ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
		btnHelp.setVisibility(View.VISIBLE);
	}

	private void showWrite() {
		if (lesson != null) {
			// 获得屏幕分辨率
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(mDisplayMetrics);
			int widthPixels = mDisplayMetrics.widthPixels;
			// Uses the shorter screen side so the drawing area fits in either orientation; for
			// example, 1080 by 1920 gives 1080, a PaintView built with 972 and a spelling text
			// size of 54.
			if (widthPixels < mDisplayMetrics.heightPixels) {
				widthPixels = mDisplayMetrics.widthPixels;
			} else {
				widthPixels = mDisplayMetrics.heightPixels;
			}

			// Created and added to the layout only on the first call; later calls just change the
			// shown character, so the view is never added twice.
			if (mPaintView == null) {
				mPaintView = new PaintView(this, widthPixels * 9 / 10);

				LinearLayout llShowWrite = (LinearLayout) findViewById(R.id.ll_write_word);
				llShowWrite.addView(mPaintView);
			}

			mPaintView.showText(lesson.getWord());

			TextView tvWriteSpell = (TextView) findViewById(R.id.tv_write_spell);
			tvWriteSpell.setText(lesson.getSpell());
			tvWriteSpell.setTextSize(widthPixels / 20);
		}
	}

	private void showLesson() {
		if (lesson != null) {
			LinearLayout llShowWrite = (LinearLayout) findViewById(R.id.ll_show_write);
			LinearLayout llShowVoice = (LinearLayout) findViewById(R.id.ll_show_word);

			if (mode == 0) {
				llShowWrite.setVisibility(View.GONE);
				llShowVoice.setVisibility(View.VISIBLE);

				ImageView ivLessonImage = (ImageView) findViewById(R.id.show_lesson_image);
				// Clears the previous lesson's picture first; if the asset cannot be opened, the
				// placeholder drawable is shown instead.
				ivLessonImage.setImageBitmap(null);
				try {
					InputStream is = getResources()
							.getAssets().open("image/" + lesson.getImage() + ".jpg");
					Bitmap image = BitmapFactory.decodeStream(is);
					is.close();
					ivLessonImage.setImageBitmap(image);
				} catch (IOException e) {
					ivLessonImage.setImageResource(R.drawable.image_holder);
				}

				TextView tvLessonSpell = (TextView) findViewById(R.id.show_lesson_spell);
				tvLessonSpell.setText(lesson.getSpell());

				TextView tvLessonName = (TextView) findViewById(R.id.show_lesson_name);
				tvLessonName.setTypeface(Constant.FONT_KAITI);
				tvLessonName.setText(lesson.getWord());

				// Stroke count and radical come from a separate lookup by character rather than
				// from lesson itself, while the phrase still comes from lesson.
				MasterWord word = MasterData.findOneByWord(getApplicationContext() ,lesson.getWord());
				Button btnLessonDescription = (Button) findViewById(R.id.show_lesson_description);
				btnLessonDescription.setText(lesson.getPhrase());

				TextView tvStroke = (TextView) findViewById(R.id.show_lesson_stroke);
				tvStroke.setText(word.getStroke()+"");

				TextView tvRadical = (TextView) findViewById(R.id.show_lesson_radical);
				tvRadical.setText(word.getRadical());

				// The more-voice button appears only when there is more than one word record for
				// the same character, the same test that showMoreVoice uses.
				List<MasterWord> voices = MasterData.findWordByWord(this,lesson.getWord());
				ImageButton btnMoreVoice = (ImageButton) findViewById(R.id.btn_more_voice);
				if (voices != null && voices.size() > 1) {
					btnMoreVoice.setVisibility(View.VISIBLE);
				} else {
					btnMoreVoice.setVisibility(View.GONE);
				}

				// Plays the lesson's audio each time the picture view is shown, including after
				// navigation and after showWord changes the key.
				this.playSound(lesson.getKey());
			} else {
				llShowWrite.setVisibility(View.VISIBLE);
				llShowVoice.setVisibility(View.GONE);

				// Writing mode reuses showWrite to put the current character and spelling on the
				// existing PaintView.
				this.showWrite();
			}
			// Runs in both modes, so the favourite checkbox follows the current lesson.
			this.showNoteBook();
		}
	}

	/**
	 * Layout click handler that replays the current lesson's sound by its key.
	 */
	public void playSound(View view) {
		this.playSound(lesson.getKey());
	}

	public void previousLesson(View view) {
		if (lesson != null) {
			mode = 0;

			// Notebook source: the DAO gives the neighbouring entry's id, and a result of 0 or
			// less means there is none, so the lesson stays.
			if (this.sourceType == 1) {
				int lessonId = this.nbDao.getPrevious(lesson.getId());
				if (lessonId > 0) {
					this.loadLessonById(lessonId);
					this.showLesson();
				}
			} else if (this.sourceType == 2) {
				// Course source: moves to the course whose id is one lower, but only when both
				// courses exist and share a grade; for example, course 12 in grade 1 does not step
				// to course 11 if that is in grade 2.
				int curCourseId = this.course.getId();
				MasterCourse curCourse = MasterData.findCourseById(this,curCourseId);
				MasterCourse nextCourse = MasterData.findCourseById(this,(curCourseId - 1));
				if (curCourse != null && nextCourse != null
						&& curCourse.getGrade() == nextCourse.getGrade()) {
					this.loadLessonById(nextCourse.getId());
					this.showLesson();
				}
			} else {
				// Weight source: only lessons with weight at most 3200 step, and the found word is
				// assigned directly without loadLessonById.
				if (lesson.getWeight() <= 3200) {
					MasterWord newLesson = MasterData.getPreviousByWeight(getApplicationContext(), lesson.getWeight());
					if (newLesson != null) {
						lesson = newLesson;
						showLesson();
					}
				}
			}
		}
	}

	/**
	 * Same three branches as previousLesson, using getNext, the course id plus one, and
	 * getNextByWeight.
	 */
	public void nextLesson(View view) {
		if (lesson != null) {
			mode = 0;

			if (this.sourceType == 1) {
				int lessonId = this.nbDao.getNext(lesson.getId());
				if (lessonId > 0) {
					this.loadLessonById(lessonId);
					this.showLesson();
				}
			} else if (this.sourceType == 2) {
				int curCourseId = this.course.getId();
				MasterCourse curCourse = MasterData.findCourseById(this,curCourseId);
				MasterCourse nextCourse = MasterData.findCourseById(this,(curCourseId + 1));
				if (curCourse != null && nextCourse != null
						&& curCourse.getGrade() == nextCourse.getGrade()) {
					this.loadLessonById(nextCourse.getId());
					this.showLesson();
				}
			} else {
				if (lesson.getWeight() <= 3200) {
					MasterWord newLesson = MasterData.getNextByWeight(getApplicationContext() ,lesson.getWeight());
					if (newLesson != null) {
						lesson = newLesson;
						showLesson();
					}
				}
			}
		}
	}

	/**
	 * Switches to the writing view; showVoiceMode switches back. Both repaint through showLesson.
	 */
	public void showWriteMode(View view) {
		mode = 1;
		this.showLesson();
	}

	public void showWordHelp(View view) {
		if (this.lesson != null) {
			// The help screen receives the character itself, not the id, under intent_word.
			Intent intent = new Intent(this, WordOnlineHelpActivity.class);
			intent.putExtra("intent_word", lesson.getWord());
			this.startActivity(intent);
		}
	}

	public void showVoiceMode(View view) {
		mode = 0;
		this.showLesson();
	}

	/**
	 * Toggles the notebook entry keyed by the word id: it creates one tagged with the current
	 * source type if absent, otherwise deletes it, then refreshes the checkbox.
	 */
	public void noteBook(View view) {
		NoteBook data = this.nbDao.getNoteBookById(lesson.getId());
		if (data == null) {
			data = new NoteBook();
			data.setId(lesson.getId());
			data.setType(sourceType);
			this.nbDao.saveOrUpdate(data);
		} else {
			this.nbDao.delete(data);
		}
		this.showNoteBook();
	}

	public void showMoreVoice(View view) {
		List<MasterWord> voices = MasterData.findWordByWord(this, lesson.getWord());
		if (voices != null && voices.size() > 1) {
			// Checks again for more than one record, so the dialog opens only when there is a
			// choice.
			MoreVoiceDialog dialog = new MoreVoiceDialog(this, lesson.getWord());
			dialog.show();
		}
	}

	private void showNoteBook() {
		CheckBox cbNote = (CheckBox) findViewById(R.id.cb_favorite);
		NoteBook data = this.nbDao.getNoteBookById(lesson.getId());
		// The lookup runs even when the layout has no checkbox; only the update is skipped.
		if (cbNote != null) {
			if (data == null) {
				cbNote.setChecked(false);
			} else {
				cbNote.setChecked(true);
			}
		}
	}

	/**
	 * Copies another record's spelling and sound key onto the current lesson object in place, then
	 * repaints. The id and character stay, so notebook state and navigation are unchanged.
	 */
	public void showWord(MasterWord word) {
		lesson.setSpell(word.getSpell());
		lesson.setKey(word.getKey());
		this.showLesson();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_show_lesson;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the reference to the drawing view once the activity is destroyed.
		if (mPaintView != null) {
			mPaintView = null;
		}
	}
}
