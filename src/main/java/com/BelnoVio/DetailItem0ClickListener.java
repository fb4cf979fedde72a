/*
 * Opens the first entry of the detail screen's items list, passing its content id unchanged with
 * no suffix.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class DetailItem0ClickListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailItem0ClickListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Needs items to hold at least one entry, or get(0) throws.
		MiniDetailActivity.openItem(this.activity, (AdInfo)this.activity.items.get(0), ((AdInfo)this.activity.items.get(0)).contentId);
	}
}
