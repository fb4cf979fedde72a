/*
 * Handles a click on a list row's detail area. Type 2 entries open MiniDetailActivity at this
 * row's index. Type 3 entries open their url through DataUtils. Other types do nothing.
 */
package com.BelnoVio;

import android.content.Intent;
import android.view.View;
import com.BelnoVio.b.AdInfo;
import com.BelnoVio.c.DataUtils;

final class ItemOpenClickListener implements View.OnClickListener {
	final MiniListAdapter adapter;
	private final int position;

	ItemOpenClickListener(MiniListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		// The type is read from controller.downAds, so list rows must stay in the same order as
		// that list.
		if (((AdInfo) adapter.activity.controller.downAds.get(position)).type == 2) {
			Intent intent = new Intent(adapter.activity, MiniDetailActivity.class);
			// MiniDetailActivity reads this "index" extra to pick its entry in downAds.
			intent.putExtra("index", position);
			adapter.activity.startActivity(intent);
		} else if (((AdInfo) adapter.activity.controller.downAds.get(position)).type == 3) {
			String sUrl = ((AdInfo) adapter.activity.controller.downAds
					.get(position)).url;
			// Null or empty urls are skipped, so a type 3 entry without a url does nothing.
			if (sUrl != null && !sUrl.equals("")) {
				DataUtils.openUrl(MiniMainActivity.context, sUrl);
			}
		}

	}
}
