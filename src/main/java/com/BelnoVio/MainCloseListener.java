/*
 * Closes the main screen, calling the activity's cleanup before finish.
 */
package com.BelnoVio;

import android.view.View;

final class MainCloseListener implements View.OnClickListener {
	final MiniMainActivity activity;

	MainCloseListener(MiniMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.cleanup();
		this.activity.finish();
	}
}
