/*
 * Data shown by one MiniListAdapter row; status starts at -1.
 */
package com.BelnoVio;

import android.graphics.Bitmap;

public final class MiniItem {
	final MiniMainActivity activity;
	Bitmap logo;
	String title;
	String content;
	int starLevel;
	int status;
	
	public MiniItem(MiniMainActivity activity) {
		this.activity = activity;
		this.status = -1;
	}
}
