/*
 * Checks AiwordUtils' string filters on mixed pinyin, Chinese and punctuation. It also checks that
 * checkVip and checkOnlineControl, with the app server stopped, each still post one message whose
 * what is 1. After those calls, VIP must be off, showPayment unchanged, and the stored VIP status
 * false.
 */
package cn.aiword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AiwordUtilsTest extends AppTestCase {

	@Test
	public void filtersKeepWhatTheSearchNeeds() {
		assertEquals("hao3好", AiwordUtils.StringFilter(" hao3，好! "));
		assertTrue(AiwordUtils.isContainChinese("ab好"));
		assertFalse(AiwordUtils.isContainChinese("hao"));
		assertEquals("好人", AiwordUtils.filterChineseString("a好1 人?"));
	}

	@Test
	public void unreachableServerStillReportsEachStep() throws Exception {
		// Stopped first so both calls fail to reach the server. It is started again at the end so
		// the shared teardown has a server to stop.
		server.stop();
		List<Integer> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// Set to true first, so the assertion below shows that a failed online check leaves the
		// flag as it was.
		Constant.showPayment = true;
		AiwordUtils.checkVip(RuntimeEnvironment.getApplication(), handler);
		AiwordUtils.checkOnlineControl(RuntimeEnvironment.getApplication(), handler);
		waitFor(() -> messages.size() == 2);
		assertEquals(List.of(1, 1), messages);
		assertFalse(Constant.vip);
		assertTrue(Constant.showPayment);
		assertEquals("false", new SettingDao(RuntimeEnvironment.getApplication()).getValue("key_status_vip", "false"));
		server = appserver.AppServer.start();
	}
}
