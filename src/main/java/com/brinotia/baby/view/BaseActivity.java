/*
 * Gives each screen subclass its shared setup: onCreate inflates the subclass's layout, opens a
 * SettingDao and wires an optional back button to finish. Banners go through AdViewBannerManager,
 * either into a container the layout already has or into a full-width frame added over the
 * content. Every sound, whether a word's asset or a fixed raw clip, passes through play. play
 * checks Constant.voiceEnable and gives each clip its own MediaPlayer.
 */
package com.brinotia.baby.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;
import com.brinotia.baby.manager.AdViewBannerManager;

/**
 * Base of the app's screens: the layout, the header, the banner and the sounds.
 */
public abstract class BaseActivity extends Activity {

	protected SettingDao settingDao;

	public abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the findViewById calls below and in subclasses, since they look up
		// views in this layout.
		setContentView(getLayoutId());
		settingDao = new SettingDao(this);
		// Not every layout has a back button, so null here only means no handler is set.
		View back = findViewById(R.id.btn_app_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void setHeaderText(int resId) {
		((TextView) findViewById(R.id.tv_header_title)).setText(resId);
	}

	/**
	 * Shows the banner in the screen's container.
	 */
	protected void setAd(int containerId) {
		AdViewBannerManager.getInstance(this).requestAd(this, (ViewGroup) findViewById(containerId));
	}

	/**
	 * Shows the banner over the screen, at the given gravity.
	 */
	protected void initAd(int gravity) {
		FrameLayout container = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		// addContentView layers the frame over the layout from setContentView instead of replacing
		// it. The gravity in params places it; for example, Gravity.BOTTOM pins the banner to the
		// foot of the screen.
		addContentView(container, params);
		AdViewBannerManager.getInstance(this).requestAd(this, container);
	}

	/**
	 * Plays the pronunciation of a word's key, unless the voice is off.
	 */
	public void playSound(String key) {
		try {
			// For a key with no asset, openFd throws. The exception is caught and logged as a
			// warning, so a word without a sound just stays silent.
			play(getAssets().openFd("sound/" + key + ".wav"));
		} catch (Exception e) {
			Log.w("SOUND", "no sound for " + key);
		}
	}

	public void showRightSound() {
		play(getResources().openRawResourceFd(R.raw.right1));
	}

	public void showErrorSound() {
		play(getResources().openRawResourceFd(R.raw.error1));
	}

	public void showWinSound() {
		play(getResources().openRawResourceFd(R.raw.win1));
	}

	private void play(AssetFileDescriptor afd) {
		MediaPlayer player = new MediaPlayer();
		try {
			// The flag is checked only here. With the voice off, every sound method still opens
			// its file, but the player is released without playing.
			if (Constant.voiceEnable) {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Each player releases itself when its clip ends; nothing else keeps a
						// reference to it.
						mp.release();
					}
				});
				player.prepare();
				player.start();
			} else {
				player.release();
			}
			afd.close();
		} catch (Exception e) {
			player.release();
			Log.w("SOUND", "can't play: " + e);
		}
	}

	public void showPayment(View view) {
		startActivity(new Intent(this, PaymentActivity.class));
	}
}
