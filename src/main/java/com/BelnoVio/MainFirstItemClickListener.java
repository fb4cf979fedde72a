/*
 * Opens the first entry of controller.upAds when the main screen's top item is clicked, with no
 * suffix on its content id.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class MainFirstItemClickListener implements View.OnClickListener {
	final MiniMainActivity activity;
	
	MainFirstItemClickListener(MiniMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Throws if upAds is empty, so the view should only be clickable once ads are loaded.
		AdInfo adInfo = (AdInfo) this.activity.controller.upAds.get(0);
		// Concatenating with an empty string yields the String form of contentId.
		String sContentId = adInfo.contentId + "";
		MiniMainActivity.openItem(activity, adInfo, sContentId);
	}
}
