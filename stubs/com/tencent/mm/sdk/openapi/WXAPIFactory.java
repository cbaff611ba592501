package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK (billing, not rebuilt). There is no WeChat here: a request is
 * taken and never paid, so every order stays unpaid.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "request taken, left unpaid: " + req.getClass().getSimpleName());
				return true;
			}
		};
	}
}
