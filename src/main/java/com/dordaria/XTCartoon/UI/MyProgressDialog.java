/*
 * Wraps one ProgressDialog: each initDialog call builds and shows a new dialog that the user
 * cannot cancel, and colseDialog dismisses the last one built.
 */
package com.dordaria.XTCartoon.UI;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while data loads.
 */
public class MyProgressDialog {
	private Context context;
	private ProgressDialog dialog;

	public MyProgressDialog(Context context) {
		this.context = context;
	}

	public void initDialog(String msg) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg.equals("") ? "正在加载..." : msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void colseDialog() {
		// Does nothing before initDialog has run, or after the dialog is already gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
