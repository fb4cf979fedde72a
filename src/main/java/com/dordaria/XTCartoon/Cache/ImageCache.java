package com.dordaria.XTCartoon.Cache;

import android.content.Context;

public class ImageCache {

	public static class ImageCacheParams {
		public ImageCacheParams(Context context, String uniqueName) {
		}

		public void setMemCacheSizePercent(Context context, float percent) {
		}
	}
}
