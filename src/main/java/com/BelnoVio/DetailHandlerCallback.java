/*
 * Handler callback that refreshes the detail screen when a message arrives, but only while
 * refreshTask is set.
 */
package com.BelnoVio;

import android.os.Handler;
import android.os.Message;

final class DetailHandlerCallback implements Handler.Callback {
	final MiniDetailActivity activity;
	
	DetailHandlerCallback(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if (this.activity.refreshTask != null) {
			this.activity.refresh();
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
