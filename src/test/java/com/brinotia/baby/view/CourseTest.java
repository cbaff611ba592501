/*
 * Walks the course path from the grade list to the word grid, then to the word card and the page
 * quiz. openGrade checks a row's name and its 160-pixel image before clicking, then builds the
 * activity that the click started. The tests check paging within a grade and that card steps stop
 * at a grade's first and last words. They also check that a course quiz stores its stars under
 * 10000 plus the grade id and not under type 0.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.db.dao.ScoreDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class CourseTest extends AppTestCase {

	private CourseListActivity openGrade(int position) {
		GradeListActivity grades = open(GradeListActivity.class, new Intent());
		ListView list = (ListView) grades.findViewById(R.id.course_list);
		shadowOf(list).populateItems();
		View row = list.getChildAt(position);
		assertEquals(position == 0 ? "一年级上册" : "一年级下册", ((TextView) row.findViewById(R.id.grade_name)).getText());
		ImageView image = (ImageView) row.findViewById(R.id.grade_image);
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
		list.performItemClick(row, position, position);
		// Under Robolectric the click only records the started intent; the activity is built from
		// that intent here.
		return open(CourseListActivity.class, shadowOf(grades).getNextStartedActivity());
	}

	private static String firstWord(CourseListActivity courses, int count) {
		List<String> words = words(courses, R.id.course_list);
		assertEquals(count, words.size());
		return words.get(0);
	}

	@Test
	public void gradeWordsArePagedAndTheCardStepsWithinTheGrade() {
		CourseListActivity courses = openGrade(0);
		assertEquals("一年级上册", text(courses, R.id.tv_header_title));
		assertEquals("一", firstWord(courses, 16));
		// nextPage is called twice, yet the label reads page 2. Grade 1 has only two pages, so the
		// second call finds no courses on the third and leaves page at 1.
		courses.nextPage(null);
		courses.nextPage(null);
		assertEquals("第 2 页", text(courses, R.id.tv_page_number));
		// The last page of grade 1 holds 4 words, starting with 手.
		assertEquals("手", firstWord(courses, 4));

		GridView grid = (GridView) courses.findViewById(R.id.course_list);
		// Position 3 is the last word of the grade, 田. nextLesson therefore stays on it, and
		// previousLesson steps back to 耳.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		ShowLessonActivity card = open(ShowLessonActivity.class, shadowOf(courses).getNextStartedActivity());
		assertEquals("田", text(card, R.id.show_lesson_name));
		card.nextLesson(null);
		assertEquals("田", text(card, R.id.show_lesson_name));
		card.previousLesson(null);
		assertEquals("耳", text(card, R.id.show_lesson_name));
	}

	@Test
	public void cardStepsStopAtTheGradesFirstWord() {
		// Lesson id 21 is 天, the first word of grade 2 as the next test's grid shows.
		// previousLesson stays put and nextLesson moves to 中.
		ShowLessonActivity card = open(ShowLessonActivity.class,
				new Intent().putExtra("intent_lesson_id", 21).putExtra("intent_source_type", 2));
		assertEquals("天", text(card, R.id.show_lesson_name));
		card.previousLesson(null);
		assertEquals("天", text(card, R.id.show_lesson_name));
		card.nextLesson(null);
		assertEquals("中", text(card, R.id.show_lesson_name));
	}

	@Test
	public void courseQuizStoresItsStarsUnderTheGradesType() throws Exception {
		CourseListActivity courses = openGrade(1);
		assertEquals("天", firstWord(courses, 8));
		courses.showQuiz(null);
		Intent intent = shadowOf(courses).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("intent_source_id", 0));
		ShowQuizActivity quiz = open(ShowQuizActivity.class, intent);
		// Eight correct answers, one for each word on the page, finish the quiz with 3 stars.
		for (int i = 0; i < 8; i++) {
			QuizTest.answer(quiz, true);
		}
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你得到3颗星。", shadowOf(over).getMessage());
		assertEquals(3, new ScoreDao(quiz).getScore(0, 10002));
		assertEquals(0, new ScoreDao(quiz).getScore(0, 0));

		// onResume is called directly to refresh the stars, as returning from the quiz would.
		courses.onResume();
		ImageView stars = (ImageView) courses.findViewById(R.id.page_score);
		assertEquals(View.VISIBLE, stars.getVisibility());
		assertEquals(R.drawable.star_3, shadowOf(stars.getDrawable()).getCreatedFromResId());
	}
}
