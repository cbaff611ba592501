/*
 * Plays the listening quiz in ShowQuizActivity, started for a list page or for the notebook, and
 * checks the sounds, the right and wrong marks, the end dialog, and the stars and per-word scores
 * written through ScoreDao. The answer helper reads the pinyin on screen, gathers every word with
 * that spelling from MasterData, and clicks an option that is or is not among them. Rounds move on
 * after a delay, so the helper waits until the pinyin changes or an end dialog appears.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.db.dao.NoteBookDao;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.model.NoteBook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class QuizTest extends AppTestCase {

	/**
	 * Wraps a raw sound resource as a Robolectric DataSource so it can be compared with the
	 * entries played() returns.
	 */
	static DataSource rawSound(int id) {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(id);
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	static void answer(ShowQuizActivity quiz, boolean right) throws Exception {
		answer(quiz, right, true);
	}

	/** Answers the round on screen, rightly or not, and may wait for the next round or the end. */
	static void answer(ShowQuizActivity quiz, boolean right, boolean wait) throws Exception {
		// Every word sharing the shown pinyin counts as right here; pages 0 to 2 hold 16 + 16 + 10
		// = 42 words, the whole data.
		String spell = text(quiz, R.id.show_lesson_spell);
		List<String> words = new ArrayList<>();
		for (int page = 0; page < 3; page++) {
			for (MasterWord w : MasterData.findWordsByPage(quiz, page)) {
				if (w.getSpell().equals(spell)) {
					words.add(w.getWord());
				}
			}
		}
		GridView grid = (GridView) quiz.findViewById(R.id.gv_lesson_option);
		shadowOf(grid).populateItems();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View option = grid.getChildAt(i);
			// The first option whose membership matches the wanted outcome is clicked, and the
			// grid is populated again so the mark is read from the updated item view.
			if (words.contains(((TextView) option.findViewById(R.id.word_list_item)).getText().toString()) == right) {
				grid.performItemClick(option, i, i);
				shadowOf(grid).populateItems();
				ImageView mark = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_lesson_status);
				assertEquals(right ? R.drawable.icon_lesson_right : R.drawable.icon_lesson_error,
						shadowOf(mark.getDrawable()).getCreatedFromResId());
				// With wait false the next round stays pending, so a test can act before it
				// starts.
				if (wait) {
					waitFor(() -> !text(quiz, R.id.show_lesson_spell).equals(spell)
							|| ShadowAlertDialog.getLatestAlertDialog() != null);
				}
				return;
			}
		}
		// Reached when no option fits, for instance when a wrong answer is wanted but every option
		// shares the shown pinyin.
		fail("no option for " + spell);
	}

	@Test
	public void pageQuizPlayedThroughShowsItsStarsInTheWordList() throws Exception {
		startApp();
		LessonListActivity list = open(LessonListActivity.class, new Intent());
		list.showQuiz(null);
		ShowQuizActivity quiz = open(ShowQuizActivity.class, shadowOf(list).getNextStartedActivity());
		// The page quiz starts on the page's first word, 一, and plays its sound first.
		assertEquals("yī", text(quiz, R.id.show_lesson_spell));
		assertEquals(soundOf("yi1"), played().get(0));
		ViewGroup content = (ViewGroup) quiz.findViewById(android.R.id.content);
		// The banner is taken as the last child of the content view, and its ad arrives later.
		ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		waitFor(() -> banner.getChildAt(0) instanceof AdView);
		// One wrong answer, then fifteen right ones: a wrong answer also moves on, so 16 answers
		// cover the page's 16 words.
		answer(quiz, false);
		assertTrue(played().contains(rawSound(R.raw.error1)));
		for (int i = 1; i < 16; i++) {
			answer(quiz, true);
		}
		assertTrue(played().contains(rawSound(R.raw.right1)));
		assertTrue(played().contains(rawSound(R.raw.win1)));
		// One mistake in 16 earns 2 stars: the page score is stored as id 0 type 0, while word ids
		// 1 (wrong) and 2 (right) get -1 and 1 under type 1.
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你得到2颗星。", shadowOf(over).getMessage());
		ScoreDao scores = new ScoreDao(quiz);
		assertEquals(2, scores.getScore(0, 0));
		assertEquals(-1, scores.getScore(1, 1));
		assertEquals(1, scores.getScore(2, 1));

		// The positive button restarts the quiz at its first word.
		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yī", text(quiz, R.id.show_lesson_spell));

		// On a freshly opened list the page shows the 2-star image, and the word answered wrong is
		// drawn red while a right one stays black.
		list = open(LessonListActivity.class, new Intent());
		ImageView stars = (ImageView) list.findViewById(R.id.page_score);
		assertEquals(View.VISIBLE, stars.getVisibility());
		assertEquals(R.drawable.star_2, shadowOf(stars.getDrawable()).getCreatedFromResId());
		GridView grid = (GridView) list.findViewById(R.id.word_list);
		shadowOf(grid).populateItems();
		assertEquals(Color.RED, ((TextView) grid.getChildAt(0).findViewById(R.id.word_list_item)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) grid.getChildAt(1).findViewById(R.id.word_list_item)).getCurrentTextColor());
	}

	@Test
	public void notebookQuizLosesStarsDownToFailureAndGoesBack() throws Exception {
		// Four notebook entries give the notebook quiz four rounds, starting on rén.
		NoteBookDao notebook = new NoteBookDao(RuntimeEnvironment.getApplication());
		for (int id = 1; id <= 4; id++) {
			NoteBook entry = new NoteBook();
			entry.setId(id);
			notebook.saveOrUpdate(entry);
		}
		NoteBookListActivity list = open(NoteBookListActivity.class, new Intent());
		list.showQuiz(null);
		ShowQuizActivity quiz = open(ShowQuizActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("rén", text(quiz, R.id.show_lesson_spell));
		// Four wrong answers out of four end with the failure message, and the notebook score is
		// stored as 0 under id 0 type 2.
		for (int i = 0; i < 4; i++) {
			answer(quiz, false);
		}
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重新学习学习再来吧。", shadowOf(over).getMessage());
		assertEquals(0, new ScoreDao(quiz).getScore(0, 2));
		// The negative button leaves the quiz.
		over.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void tickInTheQuizAddsToTheNotebookAndClosingStopsTheNextRound() throws Exception {
		// Opened directly for page id 1, the second page, whose first word is id 17.
		ActivityController<ShowQuizActivity> controller = Robolectric.buildActivity(ShowQuizActivity.class,
				new Intent().putExtra("intent_page_id", 1)).setup();
		ShowQuizActivity quiz = controller.get();
		String spell = text(quiz, R.id.show_lesson_spell);
		// Ticking during the quiz adds the word on screen, so the notebook's newest entry is 17.
		quiz.noteBook(null);
		assertTrue(((CheckBox) quiz.findViewById(R.id.cb_favorite)).isChecked());
		assertEquals(17, new NoteBookDao(quiz).getNext(0));

		// Answers without waiting, then destroys the activity; 2.5 s later, with the looper idled,
		// the round has not moved on and no end dialog exists, so destroying stops the pending
		// round.
		answer(quiz, true, false);
		controller.destroy();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(spell, text(quiz, R.id.show_lesson_spell));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
