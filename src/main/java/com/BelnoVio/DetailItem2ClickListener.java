/*
 * Opens the third entry of the detail screen's items list, passing its content id unchanged with
 * no suffix.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class DetailItem2ClickListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailItem2ClickListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Needs items to hold at least three entries, or get(2) throws.
		MiniDetailActivity.openItem(this.activity, (AdInfo)this.activity.items.get(2), ((AdInfo)this.activity.items.get(2)).contentId);
	}
}
