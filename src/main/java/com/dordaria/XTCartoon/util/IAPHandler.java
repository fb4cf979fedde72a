package com.dordaria.XTCartoon.util;

import android.app.Activity;
import android.os.Handler;

/**
 * The pay dialog's handler, handed to IAPListener, which answers the dialog itself.
 */
public class IAPHandler extends Handler {

	public IAPHandler(Activity context) {
	}
}
