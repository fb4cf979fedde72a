package com.dordaria.XTCartoon.Cache;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class ImageFetcher {

	public ImageFetcher(Context context, int imageSize) {
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
	}

	public void setImageFadeIn(boolean fadeIn) {
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
	}

	public void flushCache() {
	}

	public void closeCache() {
	}
}
