/*
 * Opens the ad at the activity's current index in controller.downAds, tagging the click with a
 * "-2" suffix on its content id.
 */
package com.BelnoVio;

import android.view.View;
import com.BelnoVio.b.AdInfo;

final class DetailAdClickListener implements View.OnClickListener {
	final MiniDetailActivity activity;
	
	DetailAdClickListener(MiniDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The index field selects which entry of the shared downAds list this detail screen is
		// showing.
		AdInfo adInfo = (AdInfo) this.activity.controller.downAds.get(this.activity.index);
		// Example: contentId 42 becomes "42-2". DownloadClickListener uses "-1" for the same kind
		// of entry.
		String sContentId = adInfo.contentId + "-2";
		MiniDetailActivity.openItem(this.activity, adInfo, sContentId);
	}
}
