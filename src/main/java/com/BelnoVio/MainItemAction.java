/*
 * Runs after the AdDialog selection. It builds an AdInfo on the spot and hands it to the
 * controller: id 9999, type 2, the controller's baseUrl and the configured ad source.
 */
package com.BelnoVio;

import com.BelnoVio.b.AdInfo;
import com.BelnoVio.c.AdConfig;

final class MainItemAction implements AdSelectionCallback {
	final MainItemClickListener listener;

	MainItemAction(MainItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSelected() {
		final AdInfo adInfo = new AdInfo();
		adInfo.id = 9999;
		adInfo.type = 2;
		adInfo.url = listener.activity.controller.baseUrl;
		adInfo.source = AdConfig.adSource;
		// handleAd receives an AdInfo that is not taken from upAds or downAds.
		this.listener.activity.controller.handleAd(adInfo);
	}
}
