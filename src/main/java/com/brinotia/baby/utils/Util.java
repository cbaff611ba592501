/*
 * Performs one blocking HTTP GET with ten-second connect and read timeouts and returns the whole
 * body as bytes. It returns null on a status other than 200, or on any exception, which is logged.
 * The finally block disconnects the connection in every case, HttpUtils turns the bytes into UTF-8
 * text, and Android forbids calling this on the main thread.
 */
package com.brinotia.baby.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	/**
	 * One HTTP GET. Returns the body, or null when the server can't be reached or answers other
	 * than 200.
	 */
	public static byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			is.close();
			return out.toByteArray();
		} catch (Exception e) {
			Log.e("HTTP_GET", url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
