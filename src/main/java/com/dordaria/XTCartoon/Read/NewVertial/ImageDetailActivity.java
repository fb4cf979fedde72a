/*
 * Shows one chapter's pictures in a pager, one fragment per picture, with a status line of title,
 * page/total and clock time, and moves between neighbouring chapters. onCreate reads the chapter
 * and start page from the intent, records history, builds one ImageLink per picture and an adapter
 * sized to that list. getPNPage starts ReadNetCartoon threads that fill n_DetailItem and
 * p_DetailItem. updateUI and updateUI2 swap one of them in as m_DetailItem and rebuild the list
 * and adapter, with the changing flag blocking overlapping changes. The static instance lets
 * HackyViewPager show and hide the top menu.
 */
package com.dordaria.XTCartoon.Read.NewVertial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.BrightnessManager;
import com.dordaria.XTCartoon.Cache.ImageCache;
import com.dordaria.XTCartoon.Cache.ImageFetcher;
import com.dordaria.XTCartoon.Cache.Utils;
import com.dordaria.XTCartoon.CategoryDetailActivity;
import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.Read.ImageLink;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.UI.MyProgressDialog;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set in onResume and cleared in onDestroy. getInstance returns null while no instance is
	 * alive.
	 */
	private static ImageDetailActivity currentInstance = null;

	private ArrayList<ImageLink> imgLink;

	/**
	 * Both directories are computed once, when the class is initialized, from whatever
	 * MainActivity.getInstance() returns at that moment.
	 */
	private static final String IMAGE_CACHE_DIR = CommonUtil
			.getSuitableDir(MainActivity.getInstance());
	public static final String IMAGE_DIR = CommonUtil
			.getSuitableDir(MainActivity.getInstance());

	private ImagePagerAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private ViewPager mPager;

	private LinearLayout top_menu_layout;
	private ImageView iv_collect;
	private ImageView iv_return;

	private TextView stateView;

	private BriefItem m_BriefItem;

	private MyProgressDialog newsdialog;

	/**
	 * m_DetailItem is the open chapter; n_DetailItem and p_DetailItem hold the next and previous
	 * chapters once the lookup threads have set them.
	 */
	private DetailItem m_DetailItem;
	private DetailItem n_DetailItem;
	private DetailItem p_DetailItem;

	/**
	 * pageNo is the 1-based page on screen; firstNo is the start page from the intent, where 0
	 * means none was given.
	 */
	private int pageNo;
	int firstNo = 1;
	private String title;
	private String pageSize;

	/**
	 * isFirst stays true until the first neighbour lookup runs; isChange marks a chapter change
	 * made without a button, for onPageSelected to handle once.
	 */
	private boolean isFirst = true;
	private boolean changing;
	private boolean isChange = false;

	public static ImageDetailActivity getInstance() {

		return currentInstance;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentInstance = this;
		new BrightnessManager(this);
		// Fetching is allowed again on resume; onPause stops pending work and flushes the cache,
		// and onDestroy closes it.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reader switched to may already be resumed when this one is destroyed.
		if (currentInstance == this) {
			currentInstance = null;
		}
		mImageFetcher.closeCache();
	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Utils.enableStrictMode();
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.image_detail_pager);
		changing = false;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The intent must carry both items, because m_DetailItem is used right below.
		m_BriefItem = (BriefItem) bundle.getSerializable("brief_item");
		m_DetailItem = (DetailItem) bundle.getSerializable("detail_item");

		// Bundle.getInt gives 0 when "set_page" is missing, so the reader then starts on page 1.
		firstNo = bundle.getInt("set_page");
		if (firstNo != 0) {
			pageNo = firstNo;
		} else {
			pageNo = 1;
		}

		// Pictures that did not arrive with the chapter are fetched here, on the UI thread, before
		// the list is built from them.
		if (m_DetailItem.m_lPictures.size() == 0) {
			DataManager.getInstance(this).GetPictureData(m_DetailItem);
		}

		DataManager.getInstance(this).UpdateHistoryRecord(m_BriefItem,
				m_DetailItem);
		MainActivity.getInstance().favorite.upDateUI();

		getPNPage();
		imgLink = new ArrayList<ImageLink>();
		// One ImageLink per picture, so the adapter's count equals the chapter's picture count.
		for (int i = 0; i < m_DetailItem.m_lPictures.size(); i++) {
			ImageLink linkTemp = new ImageLink(m_DetailItem,
					m_DetailItem.m_lPictures.get(i));
			imgLink.add(linkTemp);
		}


		// 创建图片缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		// 获取图片
		mImageFetcher = new ImageFetcher(this, 400);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);



		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				imgLink.size());
		mPager = (ViewPager) findViewById(R.id.pager);
		top_menu_layout = (LinearLayout) findViewById(R.id.top_menu_layout);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_return = (ImageView) findViewById(R.id.iv_return);

		stateView = (TextView) findViewById(R.id.state_text);

		iv_collect.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		findViewById(R.id.tran_p).setOnClickListener(this);
		findViewById(R.id.tran_n).setOnClickListener(this);
		findViewById(R.id.tran_h_v).setOnClickListener(this);

		mPager.setAdapter(mAdapter);
		mPager.setPageMargin(40);
		// Keeps two pages on each side of the current one alive.
		mPager.setOffscreenPageLimit(2);
	
		// 全屏显示
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Runs before the listener is set, so its setCurrentItem does not reach onPageSelected and
		// it writes the status text itself.
		setFirstState();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// Positions are 0-based: position 4 gives pageNo 5, shown as "05".
				pageNo = position + 1;

				title = "   " + imgLink.get(position).m_DetailItem.m_sTitle + "    ";

				// Totals below 10 get a leading zero: 7 pictures gives "/07" and 12 gives "/12".
				if (imgLink.get(position).m_DetailItem.m_lPictures.size() < 10) {
					pageSize = "/0"
							+ imgLink.get(position).m_DetailItem.m_lPictures.size()
							+ "    ";
				} else {
					pageSize = "/"
							+ imgLink.get(position).m_DetailItem.m_lPictures.size()
							+ "    ";
				}

				if (pageNo < 10) {
					stateView.setText(title + "0" + pageNo + pageSize
							+ getTime());
				} else {
					stateView.setText(title + pageNo + pageSize + getTime());
				}
 

				// Handles isChange once. If the new page is the second (pageNo 2) it jumps back to
				// the first. If it is the second-to-last it jumps to the last: with 20 pictures,
				// pageNo 19 moves to item 19.
				if(isChange)
				{
					isChange = false;
					  //如果是设置在第零页
					   if(pageNo==2)
					   {
						   mPager.setCurrentItem(0);
					   }
					   else if(pageNo==imgLink.size()-1)
					   {
						   mPager.setCurrentItem(imgLink.size()-1);
					   }
						 
				} 

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * The count is fixed when the adapter is built, while getItem reads imgLink live, so every
	 * change to imgLink is followed by a new adapter.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(imgLink.get(position));
		}

	}

	/**
	 * Both are called by HackyViewPager, DemissMenu on the touch after the menu opened and
	 * ShowMenu when its tap timer fires.
	 */
	public void DemissMenu() {
		top_menu_layout.setVisibility(View.GONE);
	}

	public void ShowMenu() {
		top_menu_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up, off the UI thread, the chapters that the current one names as next and previous.
	 * After a chapter change one slot still holds the chapter now open: it is emptied, so it stays
	 * null when there is no such chapter.
	 */
	private void getPNPage() {
		if (n_DetailItem == m_DetailItem) {
			n_DetailItem = null;
		}
		if (p_DetailItem == m_DetailItem) {
			p_DetailItem = null;
		}
		// Type 1 picks the lookup branch of ReadNetCartoon; slot 0 writes n_DetailItem and slot 1
		// writes p_DetailItem.
		ReadNetCartoon next = new ReadNetCartoon();
		next.type = 1;
		next.slot = 0;
		next.m_sDetailId = m_DetailItem.m_sNextId;
		next.start();
		ReadNetCartoon before = new ReadNetCartoon();
		before.type = 1;
		before.slot = 1;
		before.m_sDetailId = m_DetailItem.m_sBeforeId;
		before.start();
	}

	/**
	 * Hours are not padded and minutes are: 9 hours 5 minutes gives "9:05  ".
	 */
	private String getTime() {
		Time t = new Time();
		t.setToNow();

		if (t.minute < 10) {
			return t.hour + ":" + "0" + t.minute + "  ";
		} else {
			return t.hour + ":" + t.minute + "  ";
		}
	}

	private void setFirstState() {

		title = "   " + m_DetailItem.m_sTitle + "    ";

		if (m_DetailItem.m_lPictures.size() < 10) {
			pageSize = "/0" + m_DetailItem.m_lPictures.size() + "    ";
		} else {
			pageSize = "/" + m_DetailItem.m_lPictures.size() + "    ";
		}
		// With a start page of 12, the pager moves to item 11 and shows "12"; firstNo is then
		// reset to 1.
		if (firstNo==0) {
			stateView.setText(title + "01" + pageSize + getTime());
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(firstNo - 1);
			if (firstNo<10) {
				stateView.setText(title + "0"+firstNo+ pageSize + getTime());
			} else {
				stateView.setText(title + firstNo + pageSize + getTime());
			}
			firstNo = 1;
		}
	}  

	// 返回收藏调用
	@Override
	public void onClick(View v) {
		// The return button closes the reader; the other buttons save a collection entry, change
		// chapter or switch to the other reader.
		if (v == iv_return) {
			top_menu_layout.setVisibility(View.GONE);
			finish();
		} else if (v == iv_collect) {
			// The collection record is written on a worker thread; HandlerBtn then refreshes the
			// favourites, shows a toast and hides the menu on the UI thread.
			new Thread(new Runnable() { // 设置图片为收藏
				public void run() {
					m_DetailItem.m_bCollectionStatus = true;
					DataManager.getInstance(ImageDetailActivity.this)
							.UpdateCollectionRecord(m_BriefItem, m_DetailItem);
					Message msg = new Message();
					msg.what = 0;
					HandlerBtn.sendMessage(msg);
				}
			}).start();
		} else if (v.getId() == R.id.tran_p) {
			ChangePage(0, true);
		} else if (v.getId() == R.id.tran_n) {
			ChangePage(1, true);
		} else if (v.getId() == R.id.tran_h_v) {
			ChangePage(true);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler HandlerBtn = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MainActivity.getInstance().favorite.collectLayout.upDateUI();
				CustomToast
						.showToast(ImageDetailActivity.this, "已加入收藏", 1000);
				top_menu_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * The boolean argument is not read.
	 */
	public void ChangePage(boolean type) {
		top_menu_layout.setVisibility(View.GONE);
		// Hands the current 1-based page to the other reader (portrait or landscape) and closes this
		// one.
		Intent intent = new Intent(ImageDetailActivity.this,
				this instanceof ImageDetailActivity2 ? ImageDetailActivity.class : ImageDetailActivity2.class);
		// Uses the same extra keys that onCreate reads, so the other reader opens this chapter at
		// pageNo.
		intent.putExtra("brief_item", m_BriefItem);
		intent.putExtra("detail_item", m_DetailItem);
		intent.putExtra("set_page", pageNo);
		startActivity(intent);
		ImageDetailActivity.this.finish();
	}

	/**
	 * 
	 * @param type
	 *            0 上一集 1 下一集
	 */
	public void ChangePage(int type,boolean isBtn) {
		// Callers pass 0 for the previous chapter and 1 for the next; updateUI and updateUI2 clear
		// changing on both of their paths.
		MainActivity.getInstance().favorite.upDateUI();
		if (changing) {
			CustomToast.showToast(this, "换集不要过于频繁！", 1000);
			return;
		}
		changing = true;
		if (type == 1)
		{
			updateUI(isBtn);
		}
		if (type == 0) {
			// While isFirst is set no lookup has finished, so the toast asks the user to wait, but
			// the change is still tried with whatever p_DetailItem holds.
			if (isFirst) {
				CustomToast.showToast(this, "资源获取中...请稍后重试！", 1000);
			}
			updateUI2(isBtn);
		}
	}

	/**
	 * 下一集
	 */
	public void updateUI(boolean isBtn) {
		// Without a next chapter, or with one that has no pictures, only the guard is released.
		if (n_DetailItem == null || n_DetailItem.m_lPictures.size() == 0) {
			changing = false;
		} else {
			// The swap must happen before getPNPage: the lookups then use the new chapter's ids,
			// and the n_DetailItem slot, now equal to m_DetailItem, is emptied.
			p_DetailItem = m_DetailItem;
			m_DetailItem = n_DetailItem;
			getPNPage();
			imgLink.clear();
			for (int i = 0; i < m_DetailItem.m_lPictures.size(); i++) {
				ImageLink linkTemp = new ImageLink(m_DetailItem,
						m_DetailItem.m_lPictures.get(i));
				imgLink.add(linkTemp);
			}
			/*
			 * seciton ui改变
			 */
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					imgLink.size());
			// A new adapter is needed because the old one's count belongs to the previous chapter.
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(0);
			stateView.setText(m_DetailItem.m_sTitle + " 01/"
					+ m_DetailItem.m_lPictures.size() + " " + getTime());
			// A change without a button sets isChange, so the next onPageSelected applies its jump
			// rule.
			if(!isBtn)
			{
				isChange = true;
			}
	
			changing = false;
		}
	}

	/**
	 * 上一集
	 */
	public void updateUI2(boolean isBtn) {
		// Mirror of updateUI for the previous chapter; the old chapter becomes the next one.
		if (p_DetailItem == null || p_DetailItem.m_lPictures.size() == 0) {
			changing = false;
		} else {
			n_DetailItem = m_DetailItem;
			m_DetailItem = p_DetailItem;
			getPNPage();

			imgLink.clear();
			for (int i = 0; i < m_DetailItem.m_lPictures.size(); i++) {
				ImageLink linkTemp = new ImageLink(m_DetailItem,
						m_DetailItem.m_lPictures.get(i));
				imgLink.add(linkTemp);
			}
			/*
			 * seciton ui改变
			 */
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					imgLink.size());
			mPager.setAdapter(mAdapter);
			// A button change opens the chapter on its first page. Otherwise it opens on the last
			// page and sets isChange, and onPageSelected writes the status text.
			if (isBtn) { 
				mPager.setCurrentItem(0);
				stateView.setText(m_DetailItem.m_sTitle + " 01/"
						+ m_DetailItem.m_lPictures.size() + " " + getTime());

			} else {
				mPager.setCurrentItem(m_DetailItem.m_lPictures.size() - 1);
				isChange = true;
			}

			changing = false;
		}
	}

	/**
	 * With type 0 it loads the current chapter's pictures and records history. Otherwise it
	 * resolves the chapter m_sDetailId into the next slot (slot 0) or the previous slot. A
	 * history match overrides a collection match, and the recommendation lookup runs only when
	 * neither is found.
	 */
	class ReadNetCartoon extends Thread {
		/**
		 * The caller sets slot, type and m_sDetailId before start().
		 */
		public int slot;
		public String m_sErrMsg = "";
		public int type = 0; 
		public String m_sDetailId = "";

		@Override
		public void run() {
			getdata();
		}

		private void getdata() {
			 
			// Type 0 loads the open chapter's pictures if it has none; m_sErrMsg is set only when
			// it is still empty afterwards.
			if (type == 0) {// 正常读取数据
				if (m_DetailItem.m_lPictures.size() == 0) {
					DataManager.getInstance(ImageDetailActivity.this)
							.GetPictureData(m_DetailItem);
				}
				if (m_DetailItem.m_lPictures.size() == 0) {
					m_sErrMsg = "网络错误，未找到动漫！";
				} else {
					DataManager.getInstance(ImageDetailActivity.this)
							.UpdateHistoryRecord(m_BriefItem, m_DetailItem);
				}

			} else { 
				 
				String sDetailId = m_sDetailId;

				List<DetailRecord> lCollection = DataManager.getInstance(
						ImageDetailActivity.this).GetCollection();
				List<DetailRecord> lHistory = DataManager.getInstance(
						ImageDetailActivity.this).GetHistory();

				DetailItem itemColleciton = DataManager.getInstance(
						ImageDetailActivity.this).FindDetailItem(lCollection,
						sDetailId);
				DetailItem itemHistory = DataManager.getInstance(
						ImageDetailActivity.this).FindDetailItem(lHistory,
						sDetailId);

				// The first lookup to run clears isFirst, which ends the wait toast in ChangePage.
				if (isFirst) {
					isFirst = false;
				}

				if (itemColleciton == null && itemHistory == null) {

					// The recommendation result is read under "detail_item"; a null map leaves the
					// slot as it was.
					Map<String, Object> map = DataManager.getInstance(
							ImageDetailActivity.this).GetRecommendPictureData(
							sDetailId);
					if (map != null) {
						if (slot == 0) {
							n_DetailItem = (DetailItem) map
									.get("detail_item");
						} else {
							p_DetailItem = (DetailItem) map
									.get("detail_item");
						}
					}
				} else {
					if (itemColleciton != null) {
						if (slot == 0) {
							n_DetailItem = itemColleciton;
						} else {
							p_DetailItem = itemColleciton;
						}
					}
					if (itemHistory != null) {
						if (slot == 0) {
							n_DetailItem = itemHistory;
						} else {
							p_DetailItem = itemHistory;
						}
					}
				}

			}

		}
	}
	
	/**
	 * Closes the progress dialog, then opens CategoryDetailActivity for the open chapter and
	 * current page, with flag 1, and closes this reader.
	 */
	@SuppressLint("HandlerLeak")
	Handler openDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			newsdialog.colseDialog();
			Intent intent = new Intent(ImageDetailActivity.this,
					CategoryDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("briefdate", m_BriefItem);
			bundle.putSerializable("detail_item", m_DetailItem);
			bundle.putInt("flag", 1);
			bundle.putInt("nowpage", pageNo);
			intent.putExtras(bundle);
			ImageDetailActivity.this.startActivityForResult(intent, 1);
			ImageDetailActivity.this.finish();
		}

	};

	@Override
	/*
	 * 作用 接受详情页面启动关闭传过来的值
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK rebuilds the adapter and moves to the returned "set_page" (default 1) after a
		// first jump elsewhere: with 20 pictures, set_page 20 goes to item 17 and then 19, while
		// set_page 5 goes to item 19 and then 4.
		switch (resultCode) {
		case RESULT_OK:
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					imgLink.size());
			mPager.setAdapter(mAdapter);
			
				if(imgLink.size()==data.getIntExtra("set_page", 1))
				{	mPager.setCurrentItem(imgLink.size()-3);
				mPager.setCurrentItem(data.getIntExtra("set_page", 1)-1);
				}
				else
				{	
					mPager.setCurrentItem(imgLink.size()-1);
					mPager.setCurrentItem(data.getIntExtra("set_page", 1)-1);
				}
		     
			break;

		// Codes 10 and 11 both go to ChangePage(boolean), which reopens this chapter in the other
		// reader at the current page.
		case 10:
			ChangePage(false);
			break;
		case 11:
			ChangePage(true);
			break;
		default:

			break;

		}

	}
}
