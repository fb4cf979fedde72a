/*
 * Holds the child views of one list row. MiniListAdapter.getView stores it as the row's tag and
 * reads it back when the row is recycled, instead of looking each view up again.
 */
package com.BelnoVio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
	final MiniListAdapter adapter;
	ImageView logo;
	TextView title;
	TextView content;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	Button downloadButton;
	LinearLayout detailLayout;
	
	public ItemViewHolder(MiniListAdapter adapter){
		this.adapter = adapter;
	}
}
