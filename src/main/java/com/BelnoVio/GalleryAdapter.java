/*
 * Supplies the main screen's gallery with one full-size ImageView per bitmap in the activity's
 * images list. Each time a view is built, it also updates the left and right arrow images to match
 * that position. It shares the arrow buttons and their enabled and disabled bitmaps with
 * MiniMainActivity.
 */
package com.BelnoVio;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class GalleryAdapter extends BaseAdapter {
	final MiniMainActivity activity;

	public GalleryAdapter(MiniMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The count comes from images, while the arrow logic below uses controller.pages; the two
		// lists are expected to have the same size.
		return this.activity.images.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the bitmap.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {

		// With a single page the arrow images are left as they are.
		int ipageCount = this.activity.controller.pages.size();
		if (ipageCount > 1) {
			// Example with 3 pages: index 0 turns left off and right on, index 2 turns left on and
			// right off, and index 1 turns both on.
			if (index == 0) {
				this.activity.leftButton.setImageBitmap(this.activity.leftDisabled);
				this.activity.rightButton.setImageBitmap(this.activity.rightEnabled);
			} else if (index == this.activity.controller.pages
					.size() - 1) {
				this.activity.leftButton.setImageBitmap(this.activity.leftEnabled);
				this.activity.rightButton.setImageBitmap(this.activity.rightDisabled);
			} else {
				this.activity.leftButton.setImageBitmap(this.activity.leftEnabled);
				this.activity.rightButton.setImageBitmap(this.activity.rightEnabled);
			}
		}
		// A fresh ImageView is built on every call; convertView is not reused.
		ImageView imageView = new ImageView(this.activity);
		imageView
				.setLayoutParams(new Gallery.LayoutParams(this.activity.itemWidth, this.activity.itemHeight));
		// FIT_XY stretches the bitmap to fill itemWidth by itemHeight, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap((Bitmap) this.activity.images
				.get(index));

		return imageView;
	}

}
