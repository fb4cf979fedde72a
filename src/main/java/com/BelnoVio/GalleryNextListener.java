/*
 * Moves the main gallery one item to the right when its next arrow is clicked, stopping at the
 * last item.
 */
package com.BelnoVio;

import android.view.View;

final class GalleryNextListener implements View.OnClickListener {
	final MiniMainActivity activity;
	/**
	 * Item count captured when the listener is built; with 0 or 1 items clicks do nothing.
	 */
	private final int count;

	GalleryNextListener(MiniMainActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onClick(View v) {
		if (count > 1) {
			int selection = this.activity.gallery
					.getSelectedItemPosition();
			// Example: with count 3, selection 1 moves to 2, and selection 2 stays because 3 is
			// greater than 2.
			if (selection + 1 <= count - 1) {
				this.activity.gallery.setSelection(selection + 1);
			}
		}
	}
}
