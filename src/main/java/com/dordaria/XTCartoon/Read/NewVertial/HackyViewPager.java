/*
 * Extends ViewPager so that a single tap in the middle half of the screen height opens the
 * reader's top menu after a short delay, while paging still works. A tap starts a 500 ms timer
 * thread; moving away or a second tap within a second clears isShow, which cancels it. If isShow
 * is still set when the timer ends, the handler shows the menu through
 * ImageDetailActivity.getInstance(), and the next touch down hides it.
 */
package com.dordaria.XTCartoon.Read.NewVertial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordaria.XTCartoon.MainActivity;

// 处理事件
public class HackyViewPager extends ViewPager {
	private final int NONE = 0; // 初始状态
	private final int DRAG = 1; // 拖动
	private final int ZOOM = 2; // 缩放
	
	/**
	 * threading keeps to one timer thread at a time; isShow and threading are volatile because
	 * that thread reads and writes them.
	 */
	private volatile boolean threading = false;
	private volatile boolean isShow = false;
	private boolean isMenu = false;
	private long lastTapTime = 0;
	int m_x = 0;
	int m_y = 0;

	int mode = NONE;
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isMenu)
			{
				ImageDetailActivity.getInstance().DemissMenu();
				isMenu= false;
				// 判断是否是菜单出来 出来就取消显示
			} else {
				// 只处理屏幕中间区域的点击
				if (y > MainActivity.screenHeight * 1 / 4
						&& y < MainActivity.screenHeight * 3 / 4) {
					// 双击取消
					if (System.currentTimeMillis() - lastTapTime > 1000) {
						isShow = true;
						lastTapTime = System.currentTimeMillis();
				
						m_x = (int) x;
						m_y = (int) y;
						if (!threading) {
							threading = true;
							new Thread() {
								@Override
								public void run() {
									super.run();
									try {
										sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (isShow) {
										Message m = new Message();
										handler.sendMessage(m);
										isShow = false;
									}
									threading = false;
								}
							}.start();
						}
					} else {
						isShow = false;
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			// Squared offsets above 200 mean more than about 14 px on either axis: from m_x 100, x
			// 110 gives 100 and keeps the tap, while x 115 gives 225 and cancels it.
			if ((m_x - x) * (m_x - x) > 200 || (m_y - y) * (m_y - y) > 200) {
				isShow = false;
			}
			switch (ev.getPointerCount()) {
			case 1:
				mode = DRAG;
				break;
			case 2:
	
				mode = ZOOM;
				break;
			}

			break;
		}
		// An IllegalArgumentException from the pager is printed, and the event is then not
		// intercepted.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return false;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			ImageDetailActivity.getInstance().ShowMenu();
			isMenu = true;
		}
	};
}
