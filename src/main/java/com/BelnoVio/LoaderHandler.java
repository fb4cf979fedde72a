/*
 * Main-thread handler that calls AdController.onLoaded when LoadImagesTask posts its what-0
 * message, ignoring all other messages.
 */
package com.BelnoVio;

import android.os.Handler;
import android.os.Message;

final class LoaderHandler extends Handler {

	final AdController owner;
	
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the
	 * controller must create this on a thread that has one.
	 */
	LoaderHandler(AdController owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.owner.onLoaded();
			break;
		default:
			break;
		} // end switch

	}
}
