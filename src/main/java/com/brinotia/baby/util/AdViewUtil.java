/*
 * Writes info messages to the Android log under the tag "AdView".
 */
package com.brinotia.baby.util;

import android.util.Log;

public class AdViewUtil {
	public static void logInfo(String message) {
		Log.i("AdView", message);
	}
}
