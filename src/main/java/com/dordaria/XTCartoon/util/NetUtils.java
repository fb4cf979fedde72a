/*
 * Holds the latest connection and stream. Calls go in order: openConnection, then getInStream,
 * then close. Each openConnection replaces the connection held before.
 */
package com.dordaria.XTCartoon.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One connection at a time: open a URL, read its stream, close.
 */
public class NetUtils {
	private HttpURLConnection connection;
	private InputStream inStream;

	public NetUtils(Context context) {
	}

	public HttpURLConnection openConnection(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		return connection;
	}

	public InputStream getInStream() throws IOException {
		inStream = connection.getInputStream();
		return inStream;
	}

	public void close() throws IOException {
		// The stream is still null when getInStream was never called, but the connection is
		// disconnected either way.
		if (inStream != null) {
			inStream.close();
		}
		connection.disconnect();
	}
}
