/*
 * Lists the grades of textbook version 1 and opens CourseListActivity for the tapped grade,
 * passing its id as intent_grade_id. Key presses go to CloseApplicationKeyEventHandler first and
 * fall back to the default handling when it returns false.
 */
package com.brinotia.baby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.GradeListItemAdapter;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.listener.CloseApplicationKeyEventHandler;
import com.brinotia.baby.model.MasterGrade;

import java.util.List;

/**
 * 课程页面: the grades of the word database's version.
 */
public class GradeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** the textbook version whose grades are listed */
	private static final int VERSION = 1;

	private List<MasterGrade> grades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText(R.string.title_course);

		// Kept in a field because onItemClick maps list positions back to this list.
		grades = MasterData.findGrades(this, VERSION);
		ListView view = (ListView) this.findViewById(R.id.course_list);
		view.setAdapter(new GradeListItemAdapter(this, grades));
		view.setOnItemClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_list_grade;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CourseListActivity.class);
		intent.putExtra("intent_grade_id", grades.get(position).getId());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return new CloseApplicationKeyEventHandler(this).onKeyDown(event)
				|| super.onKeyDown(keyCode, event);
	}
}
