package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK (ad service, not rebuilt): every request is answered, on the main
 * thread, with a plain AdView handed to onAdReady. Nothing is fetched.
 */
public class AdService {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	public AdService(final Context context, ViewGroup container, ViewGroup.LayoutParams params,
			final AdViewListener listener, AdSize size, String placeId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					listener.onAdReady(new AdView(context));
				}
			}
		});
	}

	public static void setChannelId(String channelId) {
	}

	public void destroy() {
		destroyed = true;
	}
}
