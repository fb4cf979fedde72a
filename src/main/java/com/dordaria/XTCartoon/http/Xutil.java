/*
 * Lazily created singleton holding one HttpUtils and one BitmapUtils, configured with ten-second
 * timeouts, ten-thread pools and memory plus disk image caching. init must run with a Context
 * before loadImg. loadImg clears the view's current image or background, then hands the URL to
 * BitmapUtils for display.
 */
package com.dordaria.XTCartoon.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

public class Xutil {

	private static Xutil xutil;

	/**
	 * Not synchronized; whichever caller comes first creates the instance.
	 */
	public static Xutil getInstance() {
		if (xutil == null) {
			xutil = new Xutil();
		}
		return xutil;
	}

	private Xutil() {
	}
	
	public void init(Context mcontext){
		this.mcontext = mcontext;
		
		httpUtils = new HttpUtils();
		httpUtils.configTimeout(10000);//配置超时事件
		httpUtils.configRequestThreadPoolSize(10);//设置 HttpUtils 是请求网络时的线程池大小
		
		bitmapUtils = new BitmapUtils(mcontext);
		
		bitmapUtils.configMemoryCacheEnabled(true);// 配置开启缓存
		bitmapUtils.configDiskCacheEnabled(true);// 开启磁盘缓存
		bitmapUtils.configThreadPoolSize(10);//设置线程池数量
		bitmapUtils.configDefaultReadTimeout(10000);//设置默认超时时间 10 s
		
		initalized = true;
	}

	private Context mcontext;
	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;
	private boolean initalized = false;

	/**
	 * Throws ExceptionInInitializerError until init has set initalized.
	 */
	private void checkInitialied() {
		if (!initalized) {
			throw new ExceptionInInitializerError("必须调用init     初始化异常");
		}
	}

	@SuppressLint("NewApi")
	public void loadImg(View v, String url) {

		// Clearing first keeps a recycled view from showing its previous image while the new one
		// loads.
		if (v instanceof ImageView) {
			((ImageView) v).setImageBitmap(null);
		} else {
			// setBackground needs API 16, hence the NewApi suppression.
			v.setBackground(null);
		}
		
		bitmapUtils.display(v, url);
	}


}
