/*
 * Click handler that closes the detail screen by finishing its activity.
 */
package com.BelnoVio;

import android.view.View;

final class DetailCloseListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailCloseListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
