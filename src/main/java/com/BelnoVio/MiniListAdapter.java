/*
 * Builds the rows of the main ad list from MiniItem entries: a logo, title, text, a download
 * button, a clickable detail area and a five-star rating. A row's child views are looked up by
 * resource name once and kept in an ItemViewHolder tag for recycling. Each call of getView reloads
 * the button and star images from assets and attaches new click listeners bound to the row
 * position. DownloadClickListener and ItemOpenClickListener both read controller.downAds at that
 * position, so items and downAds must stay in the same order.
 */
package com.BelnoVio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class MiniListAdapter extends BaseAdapter {
	final MiniMainActivity activity;
	/**
	 * List of MiniItem objects, one per row. The list is not copied, so changes made by the caller
	 * show up on the next redraw.
	 */
	ArrayList items = null;

	public MiniListAdapter(MiniMainActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the MiniItem at that position, and throws if the position is out of range.
		return (MiniItem) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int id;
		ItemViewHolder holder;
		// Stays null when an asset fails to open, so the rating views would then show no image.
		Bitmap nullStar = null;
		Bitmap fullStar = null;
		Bitmap halfStar = null;

		MiniItem item = (MiniItem) items.get(position);
		// A new row is inflated only when the ListView has no view to recycle; recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			// Layouts and ids are looked up by name with getIdentifier, so the resource names in
			// the host package must match exactly. An unknown name returns 0, and the views found
			// from it would be null.
			id = this.activity.getResources().getIdentifier("mini_item",
					"layout", this.activity.getPackageName());
			convertView = LayoutInflater.from(this.activity).inflate(id, null);

			holder = new ItemViewHolder(this);
			holder.logo = (ImageView) convertView
					.findViewById(this.activity
							.getResources()
							.getIdentifier("mini_item_logo_image", "id",
									this.activity.getPackageName()));
			holder.title = (TextView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_title", "id",
							this.activity.getPackageName()));
			holder.content = (TextView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_content", "id",
							this.activity.getPackageName()));
			holder.star1 = (ImageView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_star1", "id",
							this.activity.getPackageName()));
			holder.star2 = (ImageView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_star2", "id",
							this.activity.getPackageName()));
			holder.star3 = (ImageView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_star3", "id",
							this.activity.getPackageName()));
			holder.star4 = (ImageView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_star4", "id",
							this.activity.getPackageName()));
			holder.star5 = (ImageView) convertView.findViewById(this.activity
					.getResources().getIdentifier("mini_item_star5", "id",
							this.activity.getPackageName()));
			holder.downloadButton = (Button) convertView
					.findViewById(this.activity
							.getResources()
							.getIdentifier("mini_item_download_btn", "id",
									this.activity.getPackageName()));
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(this.activity
							.getResources()
							.getIdentifier("mini_item_detile_layout", "id",
									this.activity.getPackageName()));
			// The detail area gets a state-dependent background built from two solid colors: the
			// white drawable goes in the first and last slots and the other color in the middle
			// two.
			ColorDrawable blueDrawable = new ColorDrawable(0xff54abef);
			ColorDrawable whiteDrawable = new ColorDrawable(0xffffffff);
			StateListDrawable listDrawable = MiniMainActivity
					.createStateDrawable(whiteDrawable, blueDrawable,
							blueDrawable, whiteDrawable);
			holder.detailLayout.setBackgroundDrawable(listDrawable);

			// Storing the holder as the tag is what lets the else branch find the child views
			// again without a lookup.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Runs for both new and recycled rows, so every bound value below must be set again each
		// time or a stale value from an earlier row would remain.
		ViewGroup.LayoutParams logoParams = holder.logo.getLayoutParams();
		// The logo is a square one sixth of the screen width; for example, 720 px gives 120 px.
		logoParams.height = MiniMainActivity.screenWidth / 6;
		logoParams.width = MiniMainActivity.screenWidth / 6;
		holder.logo.setImageBitmap(item.logo);
		holder.title.setText(item.title);
		holder.content.setText(item.content);

		// If either asset fails to open, the exception is printed and the matching drawable stays
		// null.
		BitmapDrawable drawable = null;
		BitmapDrawable drawable_pressed = null;
		Bitmap button = null;
		Bitmap button_pressed = null;
		// Both button images are decoded from assets again on every getView call; they are not
		// kept between rows.
		try {
			InputStream is = this.activity.getResources().getAssets()
					.open("download_btn.png");
			button = BitmapFactory.decodeStream(is);
			is.close();
			is = this.activity.getResources().getAssets()
					.open("item_bg_pressed.png");
			button_pressed = BitmapFactory.decodeStream(is);
			is.close();
			drawable = new BitmapDrawable(button);
			drawable_pressed = new BitmapDrawable(button_pressed);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The download button is a square one fifth of the screen width; for example, 720 px gives
		// 144 px.
		ViewGroup.LayoutParams downBtnParams = holder.downloadButton
				.getLayoutParams();
		downBtnParams.width = MiniMainActivity.screenWidth / 5;
		downBtnParams.height = MiniMainActivity.screenWidth / 5;
		holder.downloadButton.setLayoutParams(downBtnParams);
		// The default image goes in the first and last slots and the pressed image in the middle
		// two.
		StateListDrawable stateDrawable = MiniMainActivity.createStateDrawable(drawable,
				drawable_pressed, drawable_pressed, drawable);
		holder.downloadButton.setBackgroundDrawable(stateDrawable);
		// New listeners replace the old ones on recycled rows, so a click always uses the row's
		// current position.
		holder.downloadButton.setOnClickListener(new DownloadClickListener(
				this, position));

		holder.detailLayout.setOnClickListener(new ItemOpenClickListener(this,
				position));
		// Decodes the empty, full and half star images, in that order, for use by the rating
		// switch.
		try {
			InputStream is1 = this.activity.getResources().getAssets()
					.open("star_null.png");
			nullStar = BitmapFactory.decodeStream(is1);
			is1.close();
			is1 = this.activity.getResources().getAssets().open("star_full.png");
			fullStar = BitmapFactory.decodeStream(is1);
			is1.close();
			is1 = this.activity.getResources().getAssets().open("star_half.png");
			halfStar = BitmapFactory.decodeStream(is1);
			is1.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// starLevel counts half stars from 0 to 10. Each pair of units fills one star and an odd
		// remainder adds a half star. Example: 7 gives three full stars, one half star and one
		// empty star. Values outside 0 to 10 match no case, so a recycled row keeps its earlier
		// stars.
		switch (item.starLevel) {
		case 0:
			holder.star1.setImageBitmap(nullStar);
			holder.star2.setImageBitmap(nullStar);
			holder.star3.setImageBitmap(nullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 1:
			holder.star1.setImageBitmap(halfStar);
			holder.star2.setImageBitmap(nullStar);
			holder.star3.setImageBitmap(nullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 2:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(nullStar);
			holder.star3.setImageBitmap(nullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 3:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(halfStar);
			holder.star3.setImageBitmap(nullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 4:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(nullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 5:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(halfStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 6:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(fullStar);
			holder.star4.setImageBitmap(nullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 7:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(fullStar);
			holder.star4.setImageBitmap(halfStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 8:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(fullStar);
			holder.star4.setImageBitmap(fullStar);
			holder.star5.setImageBitmap(nullStar);
			break;
		case 9:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(fullStar);
			holder.star4.setImageBitmap(fullStar);
			holder.star5.setImageBitmap(halfStar);
			break;
		case 10:
			holder.star1.setImageBitmap(fullStar);
			holder.star2.setImageBitmap(fullStar);
			holder.star3.setImageBitmap(fullStar);
			holder.star4.setImageBitmap(fullStar);
			holder.star5.setImageBitmap(fullStar);
			break;
		}

		return convertView;
	}

}
