package com.brinotia.baby.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules the daily study reminder.
 */
public class ReminderManager {
	private final Context context;

	public ReminderManager(Context context) {
		this.context = context;
	}

	/**
	 * Sets the daily alarm to the next hour:minute, replacing the one set before. From a screen,
	 * it first asks for the right to post the reminder where Android wants it asked.
	 */
	public void startReminder(int hour, int minute) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context instanceof Activity
				&& context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			((Activity) context).requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
		}
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (!next.after(Calendar.getInstance())) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				new Intent(context, ReminderReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
	}
}
