/*
 * Responds to any gallery item click by showing an AdDialog whose selection runs MainItemAction.
 */
package com.BelnoVio;

import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MiniMainActivity activity;

	MainItemClickListener(MiniMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The position and id are ignored, so every item leads to the same dialog and action.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final MainItemAction action = new MainItemAction(this);
		final AdDialog adDlg = new AdDialog(MiniMainActivity.context);
		// The callback and activity are set before show so that the dialog's button can use them.
		adDlg.setSelectionCallback(action);
		adDlg.setActivity(this.activity);
		adDlg.show();
	}
}
