package cn.aiword.utils;

import android.content.Context;
import android.os.Handler;

import cn.bmob.v3.BmobInstallation;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.dao.SettingDao;
import com.brinotia.baby.utils.HttpUtils;
import com.google.gson.JsonObject;

/**
 * Text filters for the word search, and the app server's VIP and online-control answers.
 */
public class AiwordUtils {
	private static final String SERVER = "http://www.app.example";

	/**
	 * Keeps letters, digits and Chinese characters; drops punctuation, symbols and spaces.
	 */
	public static String StringFilter(String str) {
		return str == null ? "" : str.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
	}

	public static boolean isContainChinese(String str) {
		return str != null && str.matches(".*[\\u4e00-\\u9fa5].*");
	}

	/**
	 * The Chinese characters of str, in their order.
	 */
	public static String filterChineseString(String str) {
		return str == null ? "" : str.replaceAll("[^\\u4e00-\\u9fa5]", "");
	}

	/**
	 * Asks the app server whether this installation is VIP. A yes is kept in Constant.vip and the
	 * setting key_status_vip. Sends what == 1 to the handler in every case.
	 */
	public static void checkVip(Context context, Handler handler) {
		try {
			JsonObject answer = get("/v2/baby/vip?installationId="
					+ BmobInstallation.getInstallationId(context));
			if (answer != null && answer.has("vip") && answer.get("vip").getAsBoolean()) {
				Constant.vip = true;
				new SettingDao(context).saveSetting("key_status_vip", "true");
			}
		} catch (Exception e) {
		} finally {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Asks the app server whether the payment entry is on. Sends what == 1 to the handler in every
	 * case.
	 */
	public static void checkOnlineControl(Context context, Handler handler) {
		try {
			JsonObject answer = get("/data/baby/control");
			if (answer != null && answer.has("showPayment")) {
				Constant.showPayment = answer.get("showPayment").getAsBoolean();
			}
		} catch (Exception e) {
		} finally {
			handler.sendEmptyMessage(1);
		}
	}

	private static JsonObject get(String path) {
		String body = HttpUtils.httpGet(SERVER + path);
		return body == null ? null : Constant.gson.fromJson(body, JsonObject.class);
	}
}
