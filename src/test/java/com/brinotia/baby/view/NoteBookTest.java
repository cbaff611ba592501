/*
 * Covers the word notebook: ticking the favorite box on a word card, listing ticked words in
 * NoteBookListActivity, stepping through them on a card opened from that list, and the NoteBookDao
 * and ScoreDao calls beneath. Notebook order is newest first, and stepping follows that order.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.db.dao.NoteBookDao;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.model.NoteBook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class NoteBookTest extends AppTestCase {

	/**
	 * Ticks one word from its card, first making sure it was not already in the notebook.
	 */
	private static void tick(int wordId) {
		ShowLessonActivity card = open(ShowLessonActivity.class, new Intent().putExtra("intent_lesson_id", wordId));
		CheckBox favorite = (CheckBox) card.findViewById(R.id.cb_favorite);
		assertFalse(favorite.isChecked());
		favorite.performClick();
		assertTrue(favorite.isChecked());
	}

	@Test
	public void ticksAreListedNewestFirstAndOpenedInNotebookMode() {
		tick(6);
		tick(7);
		tick(8);
		LessonListActivity learning = open(LessonListActivity.class, new Intent());
		learning.showNoteBook(null);
		NoteBookListActivity list = open(NoteBookListActivity.class, shadowOf(learning).getNextStartedActivity());
		assertEquals("生字本", text(list, R.id.tv_header_title));
		// 大, 小 and 上 (ids 6, 7, 8) were ticked in that order, so the list shows the last tick
		// first.
		assertEquals(Arrays.asList("上", "小", "大"), words(list, R.id.word_list));
		GridView grid = (GridView) list.findViewById(R.id.word_list);

		// A card opened from the notebook steps only among notebook words: forward from 小 to the
		// older 大 and no further, back past 小 to 上 and no further.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShowLessonActivity card = open(ShowLessonActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("小", text(card, R.id.show_lesson_name));
		card.nextLesson(null);
		assertEquals("大", text(card, R.id.show_lesson_name));
		card.nextLesson(null);
		assertEquals("大", text(card, R.id.show_lesson_name));
		card.previousLesson(null);
		card.previousLesson(null);
		assertEquals("上", text(card, R.id.show_lesson_name));
		card.previousLesson(null);
		assertEquals("上", text(card, R.id.show_lesson_name));

		CheckBox favorite = (CheckBox) card.findViewById(R.id.cb_favorite);
		// Unticking on the card deletes the word's entry; 上 is id 8.
		favorite.performClick();
		assertFalse(favorite.isChecked());
		assertNull(new NoteBookDao(card).getNoteBookById(8));
	}

	@Test
	public void notebookDaoStepsStopAtBothEnds() {
		NoteBookDao dao = new NoteBookDao(RuntimeEnvironment.getApplication());
		for (int id : new int[] { 3, 5, 9 }) {
			NoteBook entry = new NoteBook();
			entry.setId(id);
			dao.saveOrUpdate(entry);
		}
		// With ids saved as 3, 5, 9, the newest-first order is 9, 5, 3; 0 as input gives the
		// newest, and stepping past either end or from an unknown id gives 0.
		assertEquals(9, dao.getNext(0));
		assertEquals(5, dao.getNext(9));
		assertEquals(0, dao.getNext(3));
		assertEquals(0, dao.getPrevious(9));
		assertEquals(9, dao.getPrevious(5));
		assertEquals(0, dao.getPrevious(42));
		// Saving stamps a created time; zero-based page 1 is empty with only three entries.
		assertTrue(dao.getNoteBook(0).get(0).getCreatedTime() != null);
		assertTrue(dao.getNoteBook(1).isEmpty());
	}

	@Test
	public void scoreDaoInsertsThenUpdatesOneScorePerIdAndType() {
		ScoreDao dao = new ScoreDao(RuntimeEnvironment.getApplication());
		// An unsaved score reads 0; each id and type pair keeps one score that later saves
		// overwrite (0, then 2, then 3), while type 10001 for the same id is kept apart.
		assertEquals(0, dao.getScore(4, 0));
		dao.saveOrUpdate(4, 0, 0);
		dao.saveOrUpdate(4, 0, 2);
		assertEquals(2, dao.getScore(4, 0));
		dao.saveOrUpdate(4, 0, 3);
		dao.saveOrUpdate(4, 10001, 1);
		assertEquals(3, dao.getScore(4, 0));
		assertEquals(1, dao.getScore(4, 10001));
	}
}
