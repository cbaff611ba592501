/*
 * The calls through which an ad adapter reports each stage of an ad to its AdViewManager: receipt,
 * display, clicks, closing, failure, video play and more. Most calls carry the Ration that served
 * the ad and the AdView key. AdViewBannerManager implements every method, and each of its
 * implementations only logs the event.
 */
package com.brinotia.baby.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.brinotia.baby.manager.AdViewManager;
import com.brinotia.baby.util.obj.Ration;

import java.util.List;

/**
 * What an ad adapter reports to its manager.
 */
public interface AdapterCallback {
	void onAdReceived(Context context, AdViewManager manager, Ration ration, String key);

	void onAdRotated(Context context, AdViewManager manager, Ration ration);

	void onAdReady(AdViewManager manager, Ration ration, String key);

	void onAdEndPlay(AdViewManager manager, Ration ration, String key, Boolean completed);

	void onAdStatusChange(AdViewManager manager, Ration ration, String key, int status);

	void onAdReturned(AdViewManager manager, Ration ration, String key, List list);

	void onAdSpreadNotify(AdViewManager manager, Ration ration, String key, ViewGroup group, int width, int height);

	void onAdDisplayed(AdViewManager manager, Ration ration, String key);

	/**
	 * A failure reports a reason text in place of a key.
	 */
	void onAdFailed(Context context, AdViewManager manager, Ration ration, String reason);

	void onAdClick(AdViewManager manager, Ration ration, String key);

	void onAdClosed(AdViewManager manager, Ration ration, String key);

	void onAdStartPlay(AdViewManager manager, Ration ration, String key);
}
