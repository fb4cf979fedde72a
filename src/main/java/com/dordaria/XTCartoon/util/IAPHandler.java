package com.dordaria.XTCartoon.util;

import android.app.Activity;
import android.os.Handler;

/**
 * The pay dialog's handler, handed to IAPListener.
 */
public class IAPHandler extends Handler {
	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}
}
