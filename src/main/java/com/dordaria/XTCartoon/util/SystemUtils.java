/*
 * Reads the system-wide brightness and sets the brightness of one activity window. The scales
 * differ: the system uses 0 to 255 and the window 0 to 1, so a system value of 128 maps to about
 * 128/255 ≈ 0.5.
 */
package com.dordaria.XTCartoon.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class SystemUtils {

	/**
	 * @return the system's screen brightness, 0-255
	 */
	public static int getScreenBrightness(Context context) {
		// Returns 255 when the setting cannot be read.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * Sets the brightness of the activity's window, 0-1.
	 */
	public static void setBrightness(Context context, float brightness) {
		// The context must be an Activity, or this cast throws.
		Activity activity = (Activity) context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
