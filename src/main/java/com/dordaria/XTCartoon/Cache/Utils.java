/*
 * Enables every StrictMode thread check for the calling thread and every VM check, only logging
 * each violation.
 */
package com.dordaria.XTCartoon.Cache;

import android.os.StrictMode;

public class Utils {

	/**
	 * StrictMode 只记录违规，不终止程序。
	 */
	public static void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
				.penaltyLog().build());
	}
}
