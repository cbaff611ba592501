/*
 * Wires the icon and the label of each of four share targets to one click handler. The handler
 * finds the row of TARGET_VIEWS that holds the tapped id and shares to the same row of TARGETS.
 * The share is a plain-text send intent with the app's share text and its market link. It goes to
 * a named screen when one is given, otherwise to the package, and falls back to the system chooser
 * when that app is missing.
 */
package com.brinotia.baby.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.brinotia.baby.R;

/**
 * The share bar: a tap sends the app's share text to that target's app and closes the bar.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	/**
	 * Rows here and in TARGETS pair by index, so a new target needs a row in each, in the same
	 * order.
	 */
	private static final int[][] TARGET_VIEWS = {
			{ R.id.btn_share_wechat, R.id.btn_text_wechat },
			{ R.id.btn_share_wxfriend, R.id.btn_text_wxfriend },
			{ R.id.btn_share_qq, R.id.btn_text_qq },
			{ R.id.btn_share_qzone, R.id.btn_text_qzone } };
	/** each target's app, and the screen that takes the text where the app has several */
	private static final String[][] TARGETS = {
			{ "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" },
			{ "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI" },
			{ "com.tencent.mobileqq", null },
			{ "com.qzone", null } };

	private final Activity activity;

	public ShareDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.dialog_share_bar);
		for (int[] views : TARGET_VIEWS) {
			for (int id : views) {
				findViewById(id).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < TARGET_VIEWS.length; i++) {
			if (view.getId() == TARGET_VIEWS[i][0] || view.getId() == TARGET_VIEWS[i][1]) {
				share(TARGETS[i][0], TARGETS[i][1]);
			}
		}
		// The bar closes whether or not the tapped view matched a target.
		dismiss();
	}

	private void share(String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_title_default));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_description_default)
				+ " market://details?id=" + activity.getPackageName());
		if (className == null) {
			intent.setPackage(packageName);
		} else {
			intent.setComponent(new ComponentName(packageName, className));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing both component and package lets the chooser offer every app that accepts
			// text/plain.
			intent.setComponent(null);
			intent.setPackage(null);
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
		}
	}
}
