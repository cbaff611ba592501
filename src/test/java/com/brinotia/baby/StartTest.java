/*
 * Two start-up checks. The first follows the launcher through the splash to the main tabs. It
 * checks what the splash set up: showPayment from the app server, the loaded font and the banner
 * ration, then each tab's label and the activity it hosts. The second makes the word database copy
 * fail partway. It checks that openDatabase returns null and that a later open through the plain
 * application context still yields 16 words for the first page.
 */
package com.brinotia.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.service.ConfigManager;
import com.brinotia.baby.view.GradeListActivity;
import com.brinotia.baby.view.LessonListActivity;
import com.brinotia.baby.view.MainTabActivity;
import com.brinotia.baby.view.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StartTest extends AppTestCase {

	@Test
	public void splashRunsItsFourStepsAndOpensTheMainTabs() throws Exception {
		Intent next = startApp();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue("online control read from the app server", Constant.showPayment);
		assertTrue(Constant.FONT_KAITI != null);
		// The banner ration's typeKey names the ad adapter that the configuration chose.
		assertEquals("38_banner", ConfigManager.getBanner().typeKey);

		MainTabActivity main = open(MainTabActivity.class, next);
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

	@Test
	public void aWordDatabaseCopyThatBreaksOffIsMadeAgainOnTheNextOpen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Resources res = app.getResources();
		// Wraps the application so that every raw resource stream fails on its second
		// read(byte[]), as a copy would when storage runs out.
		Context storageFull = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new FilterInputStream(res.openRawResource(id)) {
							private int reads = 0;

							@Override
							public int read(byte[] b) throws IOException {
								// reads is counted per stream: the first call passes through and
								// every later call throws.
								if (reads++ > 0) {
									throw new IOException("no space left on device");
								}
								return super.read(b);
							}
						};
					}
				};
			}
		};
		assertNull(MasterData.openDatabase(storageFull));
		// Opening through the unwrapped application after the failed attempt must give a usable
		// database, so the broken copy is not the one that gets used.
		assertEquals(16, MasterData.findWordsByPage(app, 0).size());
	}
}
