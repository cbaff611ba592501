/*
 * Connects the Baidu mobads banner SDK to the generic adapter base. load registers the class when
 * the SDK is on the classpath. initAdapter stores the context and key and sets the app sid. handle
 * creates an AdService inside the manager's view. The SDK then calls back the on* listener
 * methods, which forward to the base class's notifications. initAdapter must run before handle,
 * since handle does nothing while activity is still null.
 */
package com.brinotia.baby.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.brinotia.baby.AdViewTargeting;
import com.brinotia.baby.manager.AdViewManager;
import com.brinotia.baby.util.AdViewUtil;
import com.brinotia.baby.util.obj.Ration;

import org.json.JSONObject;

public class AdBaiduAdapter extends AdViewAdapter implements AdViewListener {
	private AdService ads = null;
	private String key;
	private Context activity;

	public static void load(AdViewTargeting adViewTargeting) {
		try {
			// Class.forName throws instead of returning null when the SDK is absent, so
			// registration happens only if the class loads; otherwise the trace is printed and
			// nothing is registered. The key becomes "38_banner".
			if (Class.forName("com.baidu.mobads.AdView") != null)
				adViewTargeting.registerAdapter(networkType() + "_banner",
						AdBaiduAdapter.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static int networkType() {
		return 38;
	}

	public void clean() {
		try {
			AdViewUtil.logInfo("clean");
			if (null != ads) {
				ads.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handle() {
		AdViewUtil.logInfo("Into Baidu");
		AdViewManager adViewManager = this.adViewManagerReference.get();
		// The manager is held softly and may have been collected; in that case, or before
		// initAdapter, no ad is requested.
		if (adViewManager == null || activity == null)
			return;
		// Passing this as the listener routes every SDK event back to the on* methods below. The
		// banner is placed in the manager's view for ration.suffixKey.
		this.ads = new AdService(activity, adViewManager.getView(
				adViewManager, this.ration.suffixKey),
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT),
				this, AdSize.Banner, this.ration.key2);

	}

	public void initAdapter(Context context, AdViewManager adViewManager,
			Ration ration) {
		super.initAdapter(context, adViewManager, ration);
		AdService.setChannelId("YOUR_CHANNEL_ID");
		// This key is the adViewKey passed to every base-class notification below.
		this.key = ration.suffixKey;
		activity = context;
		AdView.setAppSid(context, ration.key);
	}

	public void onAdClick(JSONObject info) {
		try {
			super.onAdClick(activity, key, ration);
			AdViewUtil.logInfo("onAdClick");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAdClose(JSONObject info) {
		AdViewUtil.logInfo("onAdClose");
	}

	public void onAdFailed(String reason) {
		try {
			AdViewUtil.logInfo("AdViewListener.onAdFailed, reason="
					+ reason);
			// Forwarded to the base class, which informs the manager's callback only when both the
			// manager and the callback are still present.
			super.onAdFailed(activity, key, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAdReady(AdView adView) {
		try {
			AdViewManager adViewManager = this.adViewManagerReference.get();
			if (adViewManager == null) {
				return;
			}
			AdViewUtil.logInfo("onAdReady");
			// The order is: report ready, attach the SDK view to the manager's container for this
			// key, then report the rotation.
			super.onAdReady(activity, key, ration);
			adViewManager.pushSubView(
					adViewManager.getView(adViewManager, this.key),
					adView, this.ration);
			super.onAdRotated(activity, key, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onAdShow(JSONObject info) {
		try {
			AdViewUtil.logInfo("onAdShow");
			// The SDK's show event is reported as a display through the base class.
			super.onAdDisplyed(activity, key, ration);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAdSwitch() {
		AdViewUtil.logInfo("onAdSwitch");
	}
}
