/*
 * Handles a list row's download button by showing a "start download" toast and opening the
 * matching ad.
 */
package com.BelnoVio;

import android.view.View;
import android.widget.Toast;
import com.BelnoVio.b.AdInfo;
import com.BelnoVio.c.Logger;

final class DownloadClickListener implements View.OnClickListener {
	final MiniListAdapter adapter;
	/**
	 * Row index, fixed when getView creates this listener; used as an index into
	 * controller.downAds.
	 */
	private final int position;

	DownloadClickListener(MiniListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// 开始下载
		Logger.log("downloadBtn onClick:" + position);
		Toast.makeText(MiniMainActivity.context, "开始下载", Toast.LENGTH_LONG).show();
		// Assumes list rows and downAds share the same order.
		AdInfo adInfo = (AdInfo) adapter.activity.controller.downAds
				.get(position);
		// The "-1" suffix marks clicks from this button. Example: contentId 42 becomes "42-1".
		String sContentId = adInfo.contentId + "-1";
		MiniMainActivity.openItem(adapter.activity, adInfo, sContentId);
	}
}
