/*
 * Posts to the main looper, shows a short toast, and posts a cancel after duration ms, so the
 * toast stays up for the shorter of duration and Android's short toast length.
 */
package com.dordaria.XTCartoon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for the given number of milliseconds, from any thread.
 */
public class CustomToast {

	public static void showToast(final Context context, final String text, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.show();
				// Example: a duration of 1000 hides the toast after one second.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
					}
				}, duration);
			}
		});
	}
}
