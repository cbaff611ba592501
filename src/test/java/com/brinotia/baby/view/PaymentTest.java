/*
 * Drives the VIP purchase from the settings screen against the local AppServer held in the server
 * field from AppTestCase. openFromSettings walks from SettingActivity to PaymentActivity and waits
 * for the product to load; the tests then pay and check the orders the server recorded, the VIP
 * flag in Constant and SettingDao, and which controls are visible.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import appserver.AppServer;
import cn.bmob.v3.BmobInstallation;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestCase {

	/**
	 * Returns the controller, not only the activity, so a test can pause and resume the payment
	 * screen.
	 */
	private ActivityController<PaymentActivity> openFromSettings() throws Exception {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		assertEquals("普通用户", text(setting, R.id.tv_vip_status));
		setting.showPayment(null);
		ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup();
		// The product arrives from the server later, so this waits until its name is filled in.
		waitFor(() -> text(payment.get(), R.id.tv_product_name).length() > 0);
		return payment;
	}

	@Test
	public void productIsShownAndPaySentStaysUnpaid() throws Exception {
		PaymentActivity payment = openFromSettings().get();
		assertEquals("VIP会员", text(payment, R.id.tv_product_name));
		assertEquals("6.0", text(payment, R.id.tv_product_price));
		assertEquals("永久会员，支持我们做得更好", text(payment, R.id.tv_product_description));
		payment.pay(null);
		// Paying only places an unpaid order; with no markPaid call the app stays non-VIP and
		// keeps the pay button.
		waitFor(() -> !payment.dialog.isShowing());
		AppServer.Order order = server.orders().get(0);
		assertEquals(BmobInstallation.getInstallationId(payment), order.installationId);
		assertEquals(6.0, order.price, 0);
		assertFalse(order.paid);
		assertFalse(Constant.vip);
		assertEquals(View.VISIBLE, payment.findViewById(R.id.ib_pay).getVisibility());
		assertEquals(View.GONE, payment.findViewById(R.id.ll_vip_status).getVisibility());
	}

	@Test
	public void paidOrderMakesTheAppVip() throws Exception {
		ActivityController<PaymentActivity> payment = openFromSettings();
		payment.get().pay(null);
		waitFor(() -> server.orders().size() == 1);
		// The order is marked paid on the server, and pausing and resuming the screen makes it ask
		// again and switch to VIP.
		assertTrue(server.markPaid(BmobInstallation.getInstallationId(payment.get())));
		payment.pause().resume();
		waitFor(() -> Constant.vip && payment.get().findViewById(R.id.ib_pay).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, payment.get().findViewById(R.id.ll_vip_status).getVisibility());
		assertEquals("true", new SettingDao(payment.get()).getValue("key_status_vip", "false"));
		assertEquals("VIP会员", text(open(SettingActivity.class, new Intent()), R.id.tv_vip_status));

		// With the flag cleared and the server stopped, a restart still sets VIP from the stored
		// key_status_vip, and a new server is started for the field afterwards.
		Constant.vip = false;
		server.stop();
		startApp();
		assertTrue(Constant.vip);
		server = AppServer.start();
	}

	@Test
	public void serverRefusalIsShownAsAFailure() throws Exception {
		PaymentActivity payment = openFromSettings().get();
		// The server now expects 8.0 while the app sends 6.0, so it refuses with wrong price, no
		// order is recorded and the refusal appears in a toast.
		server.price = 8.0;
		payment.pay(null);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败：wrong price", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders().isEmpty());
	}
}
