package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK (ad service, not rebuilt): a plain grey bar that says it is an ad.
 */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setMinHeight(60);
	}

	public static void setAppSid(Context context, String appSid) {
	}
}
