/*
 * Opens the fourth entry of the detail screen's items list, passing its content id unchanged with
 * no suffix.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class DetailItem3ClickListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailItem3ClickListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Needs items to hold at least four entries, or get(3) throws.
		MiniDetailActivity.openItem(this.activity, (AdInfo)this.activity.items.get(3), ((AdInfo)this.activity.items.get(3)).contentId);
	}
}
