package com.brinotia.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.view.GradeListActivity;
import com.brinotia.baby.view.LessonListActivity;
import com.brinotia.baby.view.MainTabActivity;
import com.brinotia.baby.view.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

public class StartTest extends AppTestCase {

	@Test
	public void splashRunsItsFourStepsAndOpensTheMainTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brinotia.baby");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);

		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		assertTrue("online control read from the app server", Constant.showPayment);
		assertTrue(Constant.FONT_KAITI != null);

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[][] expected = { { "learning", "学习", LessonListActivity.class.getName() },
				{ "course", "课程", GradeListActivity.class.getName() },
				{ "setting", "设置", SettingActivity.class.getName() } };
		for (String[] tab : expected) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(tabs.getSpecByTag(tab[0]));
			assertEquals(tab[1], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tab_tv_text)).getText());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
	}
}
