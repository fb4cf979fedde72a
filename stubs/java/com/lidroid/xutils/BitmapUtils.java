// Small working replacement for the xUtils 2 image loader, which no registry serves: display shows
// the default loading image, loads the URL's image off the main thread and sets it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private int loadingImage;
	private int readTimeout = 15000;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * Both cache switches do nothing in this stub, so every display call fetches the URL anew,
	 * unlike xUtils, whose BitmapUtils keeps memory and disk caches.
	 */
	public void configMemoryCacheEnabled(boolean enabled) {
	}

	public void configDiskCacheEnabled(boolean enabled) {
	}

	public void configThreadPoolSize(int size) {
		pool = Executors.newFixedThreadPool(size);
	}

	public void configDefaultReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public <T extends View> void display(final T view, final String url) {
		if (loadingImage != 0) {
			show(view, BitmapFactory.decodeResource(context.getResources(), loadingImage));
		}
		pool.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setReadTimeout(readTimeout);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								show(view, bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
