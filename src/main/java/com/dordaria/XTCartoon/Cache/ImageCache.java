/*
 * Keeps decoded bitmaps in a memory LRU sized in kilobytes, and names one disk file per key in a
 * cache directory. Disk methods are synchronized and share mDiskCacheDir. close nulls that field,
 * so later disk lookups return null and the memory cache is emptied.
 */
package com.dordaria.XTCartoon.Cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片缓存: 内存中的 LruCache 与目录中的磁盘缓存。磁盘缓存每张图片一个文件 (地址的 MD5 + ".0")，
 * 写入即完整; flush 按最近使用把它裁到上限，close 之后不再使用磁盘缓存。
 */
public class ImageCache {
	private static final String DISK_CACHE_SUFFIX = ".0";

	private LruCache<String, Bitmap> mMemoryCache;
	private File mDiskCacheDir;
	private long mDiskCacheSize;

	public ImageCache(ImageCacheParams cacheParams) {
		mDiskCacheDir = cacheParams.diskCacheDir;
		mDiskCacheSize = cacheParams.diskCacheSize;
		// 大小以 KB 计
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts in KB, the same unit as memCacheSize. E.g. a 400×300 ARGB_8888 bitmap has
				// 1600 row bytes, and 1600*300/1024 = 468. Integer division makes a bitmap under 1
				// KB count as 0.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		mMemoryCache.put(data, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return mMemoryCache.get(data);
	}

	/**
	 * 该地址在磁盘缓存中的文件 (可能还不存在); 缓存关闭后为 null。
	 */
	public synchronized File getDiskCacheFile(String data) {
		if (mDiskCacheDir == null) {
			return null;
		}
		// mkdirs runs on every call so the returned file's parent exists before a download writes
		// into it.
		mDiskCacheDir.mkdirs();
		return new File(mDiskCacheDir, hashKeyForDisk(data) + DISK_CACHE_SUFFIX);
	}

	/**
	 * 磁盘缓存超过上限时，删除最久未用的图片。
	 */
	public synchronized void flush() {
		File[] files = mDiskCacheDir == null ? null : mDiskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		// Files are sorted newest first, so the running total keeps the most recently used files.
		// Every cache file from the one that first crosses the limit onward is deleted. E.g. with
		// a 10 MB limit and files of 4, 5 and 3 MB, newest first, the totals are 4, 9 and 12, so
		// only the 3 MB file goes.
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long size = 0;
		for (File file : files) {
			// Only '.0' files are summed or deleted, so download temporaries (".tmp") and
			// directories are left alone.
			if (file.isFile() && file.getName().endsWith(DISK_CACHE_SUFFIX)) {
				size += file.length();
				if (size > mDiskCacheSize) {
					file.delete();
				}
			}
		}
	}

	public synchronized void close() {
		flush();
		mDiskCacheDir = null;
		mMemoryCache.evictAll();
	}

	private static String hashKeyForDisk(String key) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes())) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Falls back to the decimal String.hashCode when MD5 is unavailable; the name is still
			// stable per key but may collide.
			return String.valueOf(key.hashCode());
		}
	}

	public static class ImageCacheParams {
		public File diskCacheDir;
		public int memCacheSize = 1024 * 5; // KB
		public long diskCacheSize = 1024 * 1024 * 10;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(uniqueName);
		}

		/**
		 * 内存缓存取应用可用内存的 percent。
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// getMemoryClass is in MB, and multiplying by 1024 gives KB as sizeOf counts. E.g.
			// 0.25 of 64 MB is 16384 KB.
			memCacheSize = Math.round(percent * memoryClass * 1024);
		}
	}
}
