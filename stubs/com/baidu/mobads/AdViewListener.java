package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu ad SDK (ad service, not rebuilt): what an ad reports.
 */
public interface AdViewListener {
	void onAdClick(JSONObject info);

	void onAdClose(JSONObject info);

	void onAdFailed(String reason);

	void onAdReady(AdView view);

	void onAdShow(JSONObject info);

	void onAdSwitch();
}
