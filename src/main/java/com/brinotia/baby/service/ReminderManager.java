package com.brinotia.baby.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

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
	 * Sets the daily alarm to the next hour:minute, replacing the one set before.
	 */
	public void startReminder(int hour, int minute) {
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
