/*
 * Settings screen for the daily reminder, sound, market rating, sharing, promotion, feedback and
 * VIP status. Reminder state lives in settingDao as a boolean flag and a time string parsed with
 * Constant.DB_TIME_FORMAT, defaulting to 20:00. On create, an enabled reminder is scheduled
 * through ReminderManager, then the views are drawn from the saved values. The switches flip a
 * flag, save it and redraw; turning the reminder on opens the time picker, whose choice is saved,
 * shown and scheduled. The sound flag is also copied into Constant.voiceEnable.
 */
package com.brinotia.baby.view;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinotia.baby.R;
import com.brinotia.baby.component.ShareDialog;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.listener.CloseApplicationKeyEventHandler;
import com.brinotia.baby.service.ReminderManager;

import java.text.ParseException;
import java.util.Date;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

	private ReminderManager rm;
	private AlarmManager am;

	/**
	 * Mirrors key_reminder_flag; initReminderView reads it, so initReminder must run first.
	 */
	private boolean reminderEnable = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText(R.string.title_setting);

		initReminder();
		initReminderView();
		initVoiceView();
		initPayment();
	}

	/**
	 * 初始化提醒功能
	 */
	private void initReminder() {
		am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		rm = new ReminderManager(this);

		// parseBoolean returns false for any text other than true in any case, so an unreadable
		// value disables the reminder.
		reminderEnable = Boolean.parseBoolean(settingDao.getValue("key_reminder_flag",
				"true"));
		if (reminderEnable) {
			String strRemindTime = settingDao.getValue("key_reminder_time",
					"20:00");

			Date dateRemindTime = new Date();
			try {
				dateRemindTime = Constant.DB_TIME_FORMAT.parse(strRemindTime);
			} catch (ParseException e) {
				// On a parse failure the fallback is the current date at 20:00:00; only hours and
				// minutes are used after this.
				dateRemindTime.setHours(20);
				dateRemindTime.setMinutes(0);
				dateRemindTime.setSeconds(0);
			}

			// 启动提醒service
			rm.startReminder(dateRemindTime.getHours(),
					dateRemindTime.getMinutes());
		}
	}

	private void initPayment() {
		if (Constant.vip) {
			TextView tvVipStatus = (TextView) this
					.findViewById(R.id.tv_vip_status);
			tvVipStatus.setText(R.string.setting_vip_yes);
		}
	}

	/**
	 * 初始化提醒相关界面
	 */
	private void initReminderView() {
		ImageButton tbSwitch = (ImageButton) this
				.findViewById(R.id.btn_alarm_switch);
		Button tvHint = (Button) this.findViewById(R.id.btn_alarm_setting);
		if (reminderEnable) {
			tbSwitch.setImageResource(R.drawable.toggle_on);

			String strRemindTime = settingDao.getValue("key_reminder_time",
					"20:00");
			tvHint.setText(strRemindTime);
		} else {
			tbSwitch.setImageResource(R.drawable.toggle_off);
			tvHint.setText(R.string.setting_disable);
		}
	}

	/**
	 * 初始化声音相关界面
	 */
	protected void initVoiceView() {
		// 初始化声音开关
		ImageButton tbSwitch = (ImageButton) this
				.findViewById(R.id.btn_voice_switch);
		Button tvHint = (Button) this.findViewById(R.id.btn_voice_setting);
		// Reloads the flag into the global each time; voiceSwitch saves first, so this read
		// returns the toggled value.
		Constant.voiceEnable = Boolean.parseBoolean(settingDao.getValue(
				"key_voice_flag", "true"));

		if (Constant.voiceEnable) {
			tbSwitch.setImageResource(R.drawable.toggle_on);
			tvHint.setText(R.string.setting_enable);
		} else {
			tbSwitch.setImageResource(R.drawable.toggle_off);
			tvHint.setText(R.string.setting_disable);
		}
	}

	public void showMarket(View view) {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no app handles market URIs, startActivity throws ActivityNotFoundException, which is
		// swallowed so nothing happens.
		try {
			this.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void shareApp(View view) {
		ShareDialog dialog = new ShareDialog(this);
		dialog.show();
	}

	public void showPromote(View view) {
		Uri uri = Uri.parse("http://www.app.example/promote");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(it);
	}

	public void showFeedback(View view) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	public void reminderSetting(View view) {
		String strRemindTime = settingDao
				.getValue("key_reminder_time", "20:00");

		Date dateRemindTime = new Date();
		try {
			dateRemindTime = Constant.DB_TIME_FORMAT.parse(strRemindTime);
		} catch (ParseException e) {
			dateRemindTime.setHours(20);
			dateRemindTime.setMinutes(0);
			dateRemindTime.setSeconds(0);
		}

		// 弹出设置时间窗口
		new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour,
							int minute) {
						Date date = new Date();
						date.setHours(hour);
						date.setMinutes(minute);
						date.setSeconds(0);

						// 保存数据库和时间TEXT属性
						settingDao.saveSetting("key_reminder_time",
								Constant.DB_TIME_FORMAT.format(date));
						initReminderView();

						// 启动提醒service
						rm.startReminder(hour, minute);
					}
				}, dateRemindTime.getHours(), dateRemindTime.getMinutes(), true)
				.show();
	}

	public void reminderSwitch(View view) {
		// Flag, saved value and view are updated in that order so the view shows the new state.
		reminderEnable = !reminderEnable;

		settingDao.saveSetting("key_reminder_flag", "" + reminderEnable);
		initReminderView();

		if (reminderEnable) {
			// A null view is passed, since reminderSetting does not read it.
			reminderSetting(null);
		}
	}

	public void voiceSwitch(View view) {
		Constant.voiceEnable = !Constant.voiceEnable;

		settingDao.saveSetting("key_voice_flag", "" + Constant.voiceEnable);
		initVoiceView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The close handler sees the key first; default handling runs only when it returns false.
		return new CloseApplicationKeyEventHandler(this).onKeyDown(event)
				|| super.onKeyDown(keyCode, event);
	}

}
