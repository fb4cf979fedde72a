/*
 * Static network helpers: a connectivity check, and a POST that blocks until the whole answer is
 * read into memory. Post must be called off the main thread, as DownLoadActivity does.
 */
package com.dordaria.XTCartoon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * POSTs body to url.
	 * @return the answer's stream read whole, null when the request failed
	 */
	public static byte[] Post(Context context, String url, byte[] body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 20 seconds to connect and 20 seconds for each wait on a read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Must be set before getOutputStream so the connection accepts a request body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// HttpURLConnection throws here for status 400 and above, so those answers end in the
			// catch and return null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				answer.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			return answer.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
