package com.hu;

import android.content.Context;

/**
 * Stand-in for an outside SDK that the splash calls in attachBaseContext; what it does there
 * can't be known, so it does nothing.
 */
public class Ok {
	public static void a(Context context, String arg, int flags) {
	}
}
