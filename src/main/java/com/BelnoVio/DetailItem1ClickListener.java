/*
 * Opens the second entry of the detail screen's items list, passing its content id unchanged with
 * no suffix.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class DetailItem1ClickListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailItem1ClickListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Needs items to hold at least two entries, or get(1) throws.
		MiniDetailActivity.openItem(this.activity, (AdInfo)this.activity.items.get(1), ((AdInfo)this.activity.items.get(1)).contentId);
	}
}
