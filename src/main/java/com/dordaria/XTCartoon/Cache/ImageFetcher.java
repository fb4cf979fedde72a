/*
 * Loads images into ImageViews off the main thread. A memory hit is shown at once. Otherwise a
 * pool thread treats the string as a local file, or downloads it into the disk cache. It then
 * decodes a scaled-down bitmap, caches it in memory and posts it to the main thread. The
 * ImageCache from addImageCache is shared by all tasks and must exist before any load, flush or
 * close. closeCache queues the cache's close behind pending work and then shuts the pool, which
 * ends the fetcher's use.
 */
package com.dordaria.XTCartoon.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台取图片 (本地文件，或地址经磁盘缓存下载)，缩到 imageSize 左右后放进内存缓存并显示。
 */
public class ImageFetcher {
	private static final int FADE_IN_TIME = 200;

	private Context mContext;
	private int mImageSize;
	private ImageCache mImageCache;
	private boolean mFadeInBitmap = true;
	private boolean mExitTasksEarly = false;
	/**
	 * Two workers, so at most two downloads or decodes run at once; flush and close go through the
	 * same queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context, int imageSize) {
		mContext = context;
		mImageSize = imageSize;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * 为 true 时 (界面暂停) 后台不再取新的图片。
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Runs on the pool so disk deletes stay off the calling thread and after tasks queued earlier.
	 */
	public void flushCache() {
		mExecutor.execute(new Runnable() {
			public void run() {
				mImageCache.flush();
			}
		});
	}

	public void closeCache() {
		mExecutor.execute(new Runnable() {
			public void run() {
				mImageCache.close();
			}
		});
		// shutdown lets queued tasks, the close included, finish but rejects new ones, so a later
		// loadImage throws RejectedExecutionException.
		mExecutor.shutdown();
	}

	/**
	 * @param data
	 *            本地图片的路径或图片地址
	 */
	public void loadImage(final String data, final ImageView imageView) {
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(data);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The tag marks the latest request for this view. The main-thread check below drops a
		// result whose key no longer matches, e.g. when a recycled view was given another image
		// meanwhile.
		imageView.setTag(data);
		mExecutor.execute(new Runnable() {
			public void run() {
				// When tasks should exit early nothing is fetched. The flag is checked again
				// before display because it can change while the task runs.
				final Bitmap bitmap = mExitTasksEarly ? null : processBitmap(data);
				if (bitmap == null) {
					return;
				}
				// Cached even if it is not shown, so a later loadImage for the same key hits
				// memory.
				mImageCache.addBitmapToCache(data, bitmap);
				mHandler.post(new Runnable() {
					public void run() {
						if (!mExitTasksEarly && data.equals(imageView.getTag())) {
							setImageBitmap(imageView, bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap processBitmap(String data) {
		File file = new File(data);
		if (!file.exists()) {
			file = mImageCache.getDiskCacheFile(data);
			if (file == null) {
				return null;
			}
			if (file.exists()) {
				// Touching the file makes flush, which keeps the newest files, treat it as
				// recently used.
				file.setLastModified(System.currentTimeMillis());
			} else if (!downloadUrlToFile(data, file)) {
				return null;
			}
		}
		return decodeSampledBitmapFromFile(file.getPath(), mImageSize);
	}

	private static boolean downloadUrlToFile(String urlString, File file) {
		// The body goes to a '.tmp' sibling and is renamed only after it is fully copied, so the
		// '.0' file exists only when complete. A failure deletes the temporary, and a non-200
		// answer returns before creating it.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// False if the rename fails, and then processBitmap returns null so nothing is shown
			// or cached.
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按 2 的幂缩小，宽和高都不小于 size。
	 */
	private static Bitmap decodeSampledBitmapFromFile(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample doubles while both halved sides stay at least size. E.g. 1600×1200 with size
		// 300: 2 gives 800×600 and 4 gives 400×300. 8 would give 200×150, so the sample is 4. When
		// the bounds can't be read the loop does not run for a positive size.
		while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decodeFile(path, options);
	}

	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			// Cross-fades from a transparent layer to the bitmap over FADE_IN_TIME ms.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.R.color.transparent),
					new BitmapDrawable(mContext.getResources(), bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
