package com.brinotia.baby.data;

import android.graphics.Typeface;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

/**
 * State shared by the screens, set at start by the splash and changed by the settings.
 */
public class Constant {
	public static boolean voiceEnable = true;
	public static boolean vip = false;
	public static boolean showPayment = false;
	public static Typeface FONT_KAITI;

	/** The form of SQLite's CURRENT_TIMESTAMP. */
	public static final SimpleDateFormat DB_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** The form in which the reminder time is stored. */
	public static final SimpleDateFormat DB_TIME_FORMAT = new SimpleDateFormat("HH:mm");

	public static final Gson gson = new Gson();
}
