package cn.bmob.v3;

import android.content.Context;

/**
 * Stand-in for the Bmob backend SDK: the backend is a small local store on the device
 * (BmobStore), so there is nothing to sign in to.
 */
public class Bmob {
	public static void initialize(Context context, String appId) {
		BmobStore.directory(context).mkdirs();
	}
}
