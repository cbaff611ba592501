package com.brinotia.baby.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brinotia.baby.R;

/**
 * Back on a main tab asks before the app closes.
 */
public class CloseApplicationKeyEventHandler {
	private final Activity activity;

	public CloseApplicationKeyEventHandler(Activity activity) {
		// A tab's activity is embedded in the main screen, which is the one to close.
		this.activity = activity.getParent() != null ? activity.getParent() : activity;
	}

	/**
	 * Returns true when the key was Back, whose confirmation is then shown; false for other keys.
	 */
	public boolean onKeyDown(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.info_confirm_exit)
				.setPositiveButton(R.string.system_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finishAffinity();
					}
				})
				.setNegativeButton(R.string.system_cancel, null)
				.show();
		return true;
	}
}
