/*
 * Checks the settings screen: the daily study reminder scheduled with AlarmManager and shown as a
 * notification, the voice switch and its effect on card sounds, sharing, the market, promotion and
 * feedback links, and the exit question on main tabs. Reminder checks read the next alarm queued
 * in ShadowAlarmManager, and fire() replays that alarm's broadcasts into the app's own receivers.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.SplashActivity;
import com.brinotia.baby.component.ShareDialog;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Checks that the next queued alarm repeats daily at the given local hour and minute and lies
	 * in the future; at 21:00, for example, a 20:00 reminder must fall on the next day.
	 */
	private void assertDailyAt(int hour, int minute) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
	}

	/** Fires the alarm; the host's part is to hand its broadcast to the receiver the manifest names. */
	private void fire() throws Exception {
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Each receiver is created from its class name through a no-argument constructor and
			// called directly with the broadcast.
			for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(sent, 0)) {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance())
						.onReceive(context, sent);
			}
		}
		// Clearing the recorded broadcasts keeps a later fire() from delivering the same ones
		// again.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	@Test
	public void reminderIsScheduledFiredAndSilencedWhenOff() throws Exception {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		// With no stored time the label shows and the alarm uses 20:00.
		assertEquals("20:00", text(setting, R.id.btn_alarm_setting));
		assertDailyAt(20, 0);
		fire();
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("学习时间到了，来认几个字吧！", shadowOf(notification).getContentText());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// The first switch tap turns the reminder off, after which a fired alarm posts nothing.
		setting.reminderSwitch(null);
		assertEquals("已关闭", text(setting, R.id.btn_alarm_setting));
		// The earlier notification is cancelled so the emptiness check sees only what this firing
		// adds.
		notifications().cancelAll();
		fire();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		// Turning the reminder back on opens a time picker; confirming 7:05 updates the label, the
		// stored key_reminder_time and the alarm, zero-padded as 07:05.
		setting.reminderSwitch(null);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("07:05", text(setting, R.id.btn_alarm_setting));
		assertEquals("07:05", new SettingDao(context).getValue("key_reminder_time", ""));
		assertDailyAt(7, 5);
	}

	@Test
	public void badStoredTimeFallsBackToEightPm() {
		// A stored time that cannot be read still yields the 20:00 alarm.
		new SettingDao(context).saveSetting("key_reminder_time", "later");
		open(SettingActivity.class, new Intent());
		assertDailyAt(20, 0);
	}

	@Test
	public void voiceSwitchIsStoredShownAndObeyed() throws Exception {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		assertEquals("已开启", text(setting, R.id.btn_voice_setting));
		// Switching voice off updates the label, the icon, the stored key_voice_flag and
		// Constant.voiceEnable, and the open card then plays neither the word nor the right-answer
		// sound.
		setting.voiceSwitch(null);
		assertEquals("已关闭", text(setting, R.id.btn_voice_setting));
		assertEquals(R.drawable.toggle_off, shadowOf(((ImageButton) setting.findViewById(R.id.btn_voice_switch))
				.getDrawable()).getCreatedFromResId());
		assertEquals("false", new SettingDao(context).getValue("key_voice_flag", ""));
		assertFalse(Constant.voiceEnable);
		ShowLessonActivity card = open(ShowLessonActivity.class, new Intent().putExtra("intent_lesson_id", 6));
		card.playSound((android.view.View) null);
		card.showRightSound();
		assertTrue(played().isEmpty());

		// Switching back on takes effect on the card that is already open, without reopening it.
		setting.voiceSwitch(null);
		card.playSound((android.view.View) null);
		assertEquals(soundOf("da4"), played().get(0));
	}

	@Test
	public void shareSendsTheAppTextToTheTappedTarget() {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		// The text-share button sends an ACTION_SEND intent aimed at one app's package, carrying
		// the app name and store link, and closes the dialog.
		setting.shareApp(null);
		ShareDialog bar = (ShareDialog) ShadowDialog.getLatestDialog();
		bar.findViewById(R.id.btn_text_qq).performClick();
		Intent sent = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		assertEquals("宝宝识字", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("宝宝学汉字，看图、听音、练写字。 market://details?id=com.brinotia.baby",
				sent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(bar.isShowing());
	}

	@Test
	public void marketAndPromotionPagesAreOpened() {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		// Each link button starts an activity: the store page, the promotion page and
		// FeedbackActivity.
		setting.showMarket(null);
		assertEquals("market://details?id=com.brinotia.baby", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.showPromote(null);
		assertEquals("http://www.app.example/promote", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.showFeedback(null);
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnAMainTabAsksBeforeClosing() {
		LessonListActivity learning = open(LessonListActivity.class, new Intent());
		// Keys other than back are not consumed; back is, and it asks before closing.
		assertFalse(learning.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(learning.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage());
		// The negative button keeps the activity open.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(learning.isFinishing());

		GradeListActivity courses = open(GradeListActivity.class, new Intent());
		assertTrue(courses.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog askOnCourses = ShadowAlertDialog.getLatestAlertDialog();
		// Each main tab builds its own dialog rather than reusing another's.
		assertNotSame(ask, askOnCourses);
		assertEquals("确定要退出吗？", shadowOf(askOnCourses).getMessage());

		SettingActivity setting = open(SettingActivity.class, new Intent());
		// On the settings tab the positive button finishes the activity.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(setting.isFinishing());
	}
}
