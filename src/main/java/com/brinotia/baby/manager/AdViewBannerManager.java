/*
 * A lazily created singleton that serves banners. init stores the app's AdView keys and loads
 * AdBaiduAdapter into the targeting registry. requestAd reads the banner Ration that ConfigManager
 * loaded, records the container under the Ration's key and lets AdViewAdapter start an adapter for
 * it. The manager is also that adapter's callback, and each report is written to the log with the
 * Ration's type key. init must run before requestAd, since no key matches until then.
 */
package com.brinotia.baby.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.brinotia.baby.InitConfiguration;
import com.brinotia.baby.AdViewTargeting;
import com.brinotia.baby.adapters.AdBaiduAdapter;
import com.brinotia.baby.adapters.AdViewAdapter;
import com.brinotia.baby.interfaces.AdapterCallback;
import com.brinotia.baby.service.ConfigManager;
import com.brinotia.baby.util.AdViewUtil;
import com.brinotia.baby.util.obj.Ration;

import java.util.Arrays;
import java.util.List;

/**
 * Asks the configured ad network for a banner and receives its adapter's reports.
 */
public class AdViewBannerManager extends AdViewManager implements AdapterCallback {
	private static AdViewBannerManager instance;
	/**
	 * Empty until init, so any requestAd before it returns without asking for an ad.
	 */
	private List<String> keys = Arrays.asList();

	/**
	 * The context is not used; every caller shares this one instance and its keys.
	 */
	public static synchronized AdViewBannerManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdViewBannerManager();
		}
		return instance;
	}

	/** Registers the ad adapters and keeps the app's AdView keys. */
	public void init(InitConfiguration configuration, String[] keys) {
		// A later init replaces the keys rather than adding to them.
		this.keys = Arrays.asList(keys);
		AdBaiduAdapter.load(AdViewTargeting.getInstance());
	}

	/**
	 * Shows a banner in the container when the loaded configuration serves one of the app's keys;
	 * otherwise nothing is asked for.
	 */
	public void requestAd(Context context, ViewGroup container) {
		Ration ration = ConfigManager.getBanner();
		// Returns quietly when no config has loaded, the container is null, or the served key is
		// not one of this app's. With keys {"A"} and a suffixKey of "B", nothing is asked for.
		if (ration == null || container == null || !keys.contains(ration.suffixKey)) {
			return;
		}
		// Recorded before handleAd runs, so getView already returns this container for the key
		// while the adapter starts.
		setView(ration.suffixKey, container);
		AdViewAdapter adapter = AdViewAdapter.handleAd(context, this, ration);
		// handleAd may return null, in which case no callback is attached.
		if (adapter != null) {
			adapter.setAdapterCallback(this);
		}
	}

	private void report(String event, Ration ration) {
		// A null Ration logs the event with an empty type.
		AdViewUtil.logInfo(event + " " + (ration == null ? "" : ration.typeKey));
	}

	@Override
	public void onAdReceived(Context context, AdViewManager manager, Ration ration, String key) {
		report("received", ration);
	}

	@Override
	public void onAdRotated(Context context, AdViewManager manager, Ration ration) {
		report("rotated", ration);
	}

	@Override
	public void onAdReady(AdViewManager manager, Ration ration, String key) {
		report("ready", ration);
	}

	@Override
	public void onAdEndPlay(AdViewManager manager, Ration ration, String key, Boolean completed) {
		report("play ended", ration);
	}

	@Override
	public void onAdStatusChange(AdViewManager manager, Ration ration, String key, int status) {
		report("status " + status, ration);
	}

	@Override
	public void onAdReturned(AdViewManager manager, Ration ration, String key, List list) {
		report("returned", ration);
	}

	@Override
	public void onAdSpreadNotify(AdViewManager manager, Ration ration, String key, ViewGroup group, int width, int height) {
		report("spread", ration);
	}

	@Override
	public void onAdDisplayed(AdViewManager manager, Ration ration, String key) {
		report("displayed", ration);
	}

	@Override
	public void onAdFailed(Context context, AdViewManager manager, Ration ration, String reason) {
		report("failed: " + reason, ration);
	}

	@Override
	public void onAdClick(AdViewManager manager, Ration ration, String key) {
		report("clicked", ration);
	}

	@Override
	public void onAdClosed(AdViewManager manager, Ration ration, String key) {
		report("closed", ration);
	}

	@Override
	public void onAdStartPlay(AdViewManager manager, Ration ration, String key) {
		report("play started", ration);
	}
}
