package com.brinotia.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.master.MasterData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
