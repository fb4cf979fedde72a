// Stand-in for the caller-show (CaiYin) service SDK, which can't be had: its log switch and log.
package com.cmdm.control.util;

import android.util.Log;

public class PrintLog {
	private static boolean on = false;

	public static void setLogOnOff(boolean onOff) {
		on = onOff;
	}

	public static void i(String tag, String msg) {
		if (on) {
			Log.i(tag, msg);
		}
	}
}
