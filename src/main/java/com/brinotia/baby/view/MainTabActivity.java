/*
 * Builds the tabbed main screen. Each of the three tabs gets an inflated indicator with an icon
 * and a label and hosts its own activity, started from the intent given as the tab's content. The
 * tags are learning, course and setting, in that order, and StartTest and StartApp look the tabs
 * up by these tags.
 */
package com.brinotia.baby.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brinotia.baby.R;

/**
 * The main screen: the learning, courses and settings tabs.
 */
public class MainTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_menu_bar);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "learning", R.string.tab_learning, R.drawable.tab_icon_story, LessonListActivity.class);
		addTab(tabHost, "course", R.string.tab_course, R.drawable.tab_icon_course, GradeListActivity.class);
		addTab(tabHost, "setting", R.string.tab_setting, R.drawable.tab_icon_setting, SettingActivity.class);
	}

	private void addTab(TabHost tabHost, String tag, int textId, int iconId, Class<?> activity) {
		// Inflated with no parent; the tab host takes the view as the indicator when the tab is
		// added.
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_menu_bar_item, null);
		((ImageView) indicator.findViewById(R.id.tab_iv_icon)).setImageResource(iconId);
		((TextView) indicator.findViewById(R.id.tab_tv_text)).setText(textId);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, activity)));
	}
}
