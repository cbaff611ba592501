/*
 * Runs when its broadcast arrives. Unless the stored reminder flag reads false, it posts one
 * notification with the app name and the study-time text, and tapping that notification opens
 * SplashActivity. The flag is read again on every broadcast, so a change to the setting takes
 * effect at the next delivery.
 */
package com.brinotia.baby.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brinotia.baby.R;
import com.brinotia.baby.SplashActivity;
import com.brinotia.baby.db.dao.SettingDao;

/**
 * The daily alarm: posts the study reminder, which opens the app, while the reminder is on.
 */
public class ReminderReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing setting defaults to "true", so the reminder stays on until it is saved as a
		// value other than "true"; parseBoolean ignores case.
		if (!Boolean.parseBoolean(new SettingDao(context).getValue("key_reminder_flag", "true"))) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8.0, a notification needs a channel. Creating a channel with the same
			// id again on later broadcasts is allowed.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.info_study_time))
				.setContentIntent(open)
				.setAutoCancel(true);
		// Because the id is fixed at 1, each reminder replaces the one before instead of stacking.
		nm.notify(1, builder.build());
	}
}
