/*
 * Moves the main gallery one item to the left when its previous arrow is clicked, stopping at the
 * first item.
 */
package com.BelnoVio;

import android.view.View;

final class GalleryPrevListener implements View.OnClickListener {
	final MiniMainActivity activity;
	/**
	 * Item count captured when the listener is built; with 0 or 1 items clicks do nothing.
	 */
	private final int count;

	GalleryPrevListener(MiniMainActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onClick(View v) {
		if (this.count > 1) {
			int selection = this.activity.gallery
					.getSelectedItemPosition();
			// Example: selection 2 moves to 1, and selection 0 stays where it is.
			if (selection != 0) {
				this.activity.gallery.setSelection(selection - 1);
			}
		}
	}
}
