/*
 * Shows one grade's courses a page at a time in a grid, with a page label and the stars from that
 * page's quiz. loadData rebuilds the paired courses and words lists for the current page and keeps
 * a course only when its word is found. Both lists therefore share positions, so a grid tap maps
 * straight to its course. Paging forward happens only while the next page has courses. Scores are
 * read under type 10000 plus the grade id, the type CourseTest shows the quiz saving under.
 */
package com.brinotia.baby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.LessonListItemAdapter;
import com.brinotia.baby.db.dao.ScoreDao;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterCourse;
import com.brinotia.baby.model.MasterGrade;
import com.brinotia.baby.model.MasterWordBasic;

import java.util.ArrayList;
import java.util.List;

/**
 * A grade's words, 16 a page, with the page's quiz.
 */
public class CourseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private List<MasterCourse> courses = new ArrayList<MasterCourse>();
	private List<MasterWordBasic> words = new ArrayList<MasterWordBasic>();
	private LessonListItemAdapter adapter;
	private ScoreDao scoreDao;
	private int grade;
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no grade id in the intent, grade 1 is used.
		grade = getIntent().getIntExtra("intent_grade_id", 1);
		MasterGrade masterGrade = MasterData.findGradeById(this, grade);
		if (masterGrade != null) {
			((TextView) findViewById(R.id.tv_header_title)).setText(masterGrade.getName());
		}
		scoreDao = new ScoreDao(this);
		adapter = new LessonListItemAdapter(this, words);
		GridView view = (GridView) findViewById(R.id.course_list);
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);
		// loadData must come after the adapter is set, because it notifies that adapter.
		loadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_course_list;
	}

	private void loadData() {
		courses.clear();
		words.clear();
		for (MasterCourse course : MasterData.findCourses(this, grade, page)) {
			MasterWordBasic word = MasterData.findOneWordByWord(this, course.getWord());
			if (word != null) {
				courses.add(course);
				words.add(word);
			}
		}
		adapter.notifyDataSetChanged();
		((TextView) findViewById(R.id.tv_page_number)).setText("第 " + (page + 1) + " 页");
		showScore();
	}

	private void showScore() {
		// For grade 2 on page 0, this reads type 10002. A score of 0 hides the star image.
		int score = scoreDao.getScore(page, 10000 + grade);
		ImageView ivPageScore = (ImageView) findViewById(R.id.page_score);
		ivPageScore.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
		ivPageScore.setImageResource(LessonListActivity.getScoreImage(score));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on return, since the lesson or quiz screen may have stored a new score.
		adapter.notifyDataSetChanged();
		showScore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ShowLessonActivity.class);
		// Because courses and words share positions, the tapped cell's course is
		// courses.get(position).
		intent.putExtra("intent_lesson_id", courses.get(position).getId());
		// Source type 2 is the value CourseTest checks when it shows the card's next and previous
		// steps staying within the grade.
		intent.putExtra("intent_source_type", 2);
		startActivity(intent);
	}

	public void previousPage(View view) {
		if (page > 0) {
			page--;
			loadData();
		}
	}

	public void nextPage(View view) {
		// The next page is checked before moving, so page never goes past the last page that has
		// courses.
		if (!MasterData.findCourses(this, grade, page + 1).isEmpty()) {
			page++;
			loadData();
		}
	}

	public void showQuiz(View view) {
		Intent intent = new Intent(this, ShowQuizActivity.class);
		intent.putExtra("intent_source_id", 2);
		intent.putExtra("intent_grade_id", grade);
		intent.putExtra("intent_page_id", page);
		startActivity(intent);
	}
}
