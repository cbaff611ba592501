package com.brinotia.baby.utils;

import java.nio.charset.StandardCharsets;

public class HttpUtils {

	/**
	 * The body of a GET as UTF-8 text, or null when there is none.
	 */
	public static String httpGet(String url) {
		byte[] body = Util.httpGet(url);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}
}
