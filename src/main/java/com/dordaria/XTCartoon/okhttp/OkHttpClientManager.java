/*
 * Every request goes through one shared OkHttpClient. getAsyn queues a GET and posts either
 * outcome to a main-looper handler, so ResultCallback methods may update views. Only String
 * results are produced.
 */
package com.dordaria.XTCartoon.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Asynchronous GET over OkHttp; the callbacks run on the main thread.
 */
public class OkHttpClientManager {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void getAsyn(String url, final ResultCallback<String> callback) {
		final Request request = new Request.Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request request, final IOException e) {
				handler.post(new Runnable() {
					public void run() {
						callback.onError(request, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read on OkHttp's worker thread because reading it is network I/O. It
				// is read for any status code, so an error page also reaches onResponse.
				final String body = response.body().string();
				handler.post(new Runnable() {
					public void run() {
						callback.onResponse(body);
					}
				});
			}
		});
	}

	/**
	 * Generic in T, but getAsyn accepts only String callbacks.
	 */
	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
