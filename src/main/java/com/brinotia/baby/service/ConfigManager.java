package com.brinotia.baby.service;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.util.obj.Ration;
import com.brinotia.baby.utils.HttpUtils;

/**
 * The banner configuration from the app server: which ad network serves the AdView key.
 */
public class ConfigManager {
	private static Ration banner;

	public static void loadConfig() {
		try {
			String body = HttpUtils.httpGet("http://www.app.example/data/baby/adconfig");
			banner = body == null ? null : Constant.gson.fromJson(body, Ration.class);
		} catch (Exception e) {
			banner = null;
		}
	}

	/** null until a configuration was loaded */
	public static Ration getBanner() {
		return banner;
	}
}
