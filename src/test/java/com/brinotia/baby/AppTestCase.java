package com.brinotia.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.master.MasterData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for every test: the device's /data/data with no old word database copy, the app's
 * shared state as at a fresh start, and the stand-in app server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected AppServer server;

	@Before
	public void startHost() throws Exception {
		new File("/data/data").mkdirs();
		new File(MasterData.DATABASE_PATH, MasterData.DATABASE_FILENAME).delete();
		Constant.vip = false;
		Constant.voiceEnable = true;
		Constant.showPayment = false;
		server = AppServer.start();
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** The sounds started so far, each by where it stands in the apk. */
	protected List<DataSource> played() {
		List<DataSource> sources = new ArrayList<>();
		for (ShadowMediaPlayer p : players) {
			if (p.getState() == ShadowMediaPlayer.State.STARTED) {
				sources.add(p.getDataSource());
			}
		}
		return sources;
	}

	protected static DataSource soundOf(String key) throws IOException {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("sound/" + key + ".wav");
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	/** Starts the app from its launcher and returns the main screen's intent. */
	protected Intent startApp() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brinotia.baby");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The characters that a screen's word grid shows, in order. */
	protected static List<String> words(Activity activity, int gridId) {
		GridView grid = (GridView) activity.findViewById(gridId);
		shadowOf(grid).populateItems();
		List<String> words = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			words.add(((TextView) grid.getChildAt(i).findViewById(R.id.word_list_item)).getText().toString());
		}
		return words;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Runs the main thread's messages until done holds, for work that other threads post. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
