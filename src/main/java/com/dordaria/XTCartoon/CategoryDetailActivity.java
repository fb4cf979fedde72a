/*
 * Shows one comic from the BriefItem in the intent: cover, title, state, category, popularity,
 * update time and description. A four-column grid lists the chapters of the current page held in
 * third. Paging buttons fetch another page on a worker thread. The main-thread handler then swaps
 * third and redraws the grid, page bar and pay button. Collect and download pass the page's
 * DetailRecord to their screens. Pay passes the comic id and the page's first chapter id.
 */
package com.dordaria.XTCartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Db.TablePayBrief;
import com.dordaria.XTCartoon.Db.TablePayDetail;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.ThirdClassify;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

/**
 * 漫画详情：简介、封面、章节列表（分页）、收藏、下载和付费入口。章节第一页由启动它的加载任务放在
 * LoadingActivity.third 里。
 */
public class CategoryDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onResume and never cleared, so GetMannger returns the detail screen resumed last.
	 */
	private static CategoryDetailActivity mannger;
	private ImageView img;
	private TextView title, state, categoryTitle, popularity, upTime, content, pageText;
	private GridView gridView;
	private Button collectBtn, downBtn, payBtn, pBtn, nBtn;
	private LinearLayout pageLayout;
	private BriefItem briefItem;
	private ThirdClassify third;
	private CategoryGridAdapter adapter;
	private ProgressDialog newsdialog;

	public static CategoryDetailActivity GetMannger() {
		return mannger;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can't be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_detail);
		// The intent must carry a BriefItem under "briefdate"; with no extras getExtras() returns
		// null and this line throws.
		briefItem = (BriefItem) getIntent().getExtras().getSerializable("briefdate");
		// third must have been set by the launching load before this screen starts; the grid, page
		// bar and pay check all read it.
		third = LoadingActivity.third;
		img = (ImageView) findViewById(R.id.img_logo);
		title = (TextView) findViewById(R.id.title);
		state = (TextView) findViewById(R.id.state);
		categoryTitle = (TextView) findViewById(R.id.category_title);
		popularity = (TextView) findViewById(R.id.popularity);
		upTime = (TextView) findViewById(R.id.uptime);
		content = (TextView) findViewById(R.id.content);
		gridView = (GridView) findViewById(R.id.category_grid);
		collectBtn = (Button) findViewById(R.id.collect_btn);
		downBtn = (Button) findViewById(R.id.download_ok);
		payBtn = (Button) findViewById(R.id.paytxt1);
		pageLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		pBtn = (Button) findViewById(R.id.prior_btn);
		nBtn = (Button) findViewById(R.id.next_btn);
		pageText = (TextView) findViewById(R.id.number_id);

		img.setImageResource(R.drawable.icon_default);
		String sLocalImage = CommonUtil.getSuitableDir(this) + "/" + briefItem.m_iIndexId + "/" + briefItem.m_iBriefId + "/logo.dm";
		AsyncImageLoader.getInstance().loadDrawable(briefItem.m_sLogoUrl, sLocalImage, img);
		title.setText(briefItem.m_sTitle);
		// 与收藏详情一样拆 m_sSearch：含“连载中”为连载，否则为完结，余下的是类别。
		String strState = briefItem.m_sSearch;
		// E.g. "热血连载中" shows 状态：连载中 and 类别：热血, while "搞笑已完结" shows 状态：已完结 and 类别：搞笑.
		if (strState.indexOf("连载中") != -1) {
			strState = strState.replaceAll("连载中", "");
			state.setText("状态：连载中");
		} else {
			strState = strState.replaceAll("已完结", "");
			state.setText("状态：已完结");
		}
		categoryTitle.setText("类别：" + strState);
		popularity.setText("人气：" + briefItem.m_sPopular);
		upTime.setText("更新：" + briefItem.m_sUpdateTime);
		content.setText(briefItem.m_sContent);

		gridView.setNumColumns(4);
		collectBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		pBtn.setOnClickListener(this);
		nBtn.setOnClickListener(this);
		showPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GetMannger 给前台的详情页；从付费对话框回来时按新的付费状态刷新。
		mannger = this;
		upDataPayUi();
	}

	private void showPage() {
		adapter = new CategoryGridAdapter(this, third.m_DetailRecord);
		gridView.setAdapter(adapter);
		// The page bar appears only with more than one page, showing e.g. "2/5" for page 2 of 5.
		if (third.m_iPageCount > 1) {
			pageLayout.setVisibility(View.VISIBLE);
			pageText.setText(third.m_iPageNo + "/" + third.m_iPageCount);
		} else {
			pageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 本书或第一章已买过，或包时/包天/包月未过期时，隐藏付费入口。
	 */
	public void upDataPayUi() {
		// Uses the first chapter of the page shown, so the current page must hold at least one
		// chapter. The result can change from page to page.
		String sDetailId = third.m_DetailRecord.m_lDetailItem.get(0).m_iDetailId + "";
		if (TablePayBrief.getNetInstance(this).select(briefItem.m_iBriefId + "")
				|| TablePayDetail.getNetInstance(this).select(sDetailId)
				|| !CommonUtil.isTimeOver(ConstantsUtil.payData)) {
			payBtn.setVisibility(View.GONE);
		} else {
			payBtn.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			third = (ThirdClassify) msg.obj;
			showPage();
			upDataPayUi();
			// The dialog opened by loadPage is dismissed only after the new page and pay state are
			// in place.
			newsdialog.dismiss();
		}
	};

	private void loadPage(final int page) {
		// A new dialog for each load; the handler dismisses the one held in this field.
		newsdialog = new ProgressDialog(this);
		newsdialog.show();
		newsdialog.setMessage("加载中...");
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				// Chapters of the requested page are always asked for in ascending order.
				msg.obj = DataManager.getInstance(CategoryDetailActivity.this).GetDetailData(briefItem, page, "asc");
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v == collectBtn || v == downBtn) {
			// Collect and download open different screens with the same payload: the current
			// page's DetailRecord under "gridDate".
			Intent intent = new Intent(this, v == collectBtn ? CategoryCollectActivity.class : CategoryDownActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("gridDate", third.m_DetailRecord);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == payBtn) {
			Intent intent = new Intent(this, PayDialogActivity.class);
			// Passes {brief id, first chapter id of this page} as strings; onResume rereads the
			// pay state when this screen returns.
			intent.putExtra("data", new String[] { briefItem.m_iBriefId + "",
					third.m_DetailRecord.m_lDetailItem.get(0).m_iDetailId + "" });
			startActivity(intent);
		} else if (v == pBtn) {
			// Page numbers stay within 1..m_iPageCount, so a click at either end does nothing.
			if (third.m_iPageNo > 1) {
				loadPage(third.m_iPageNo - 1);
			}
		} else if (v == nBtn) {
			if (third.m_iPageNo < third.m_iPageCount) {
				loadPage(third.m_iPageNo + 1);
			}
		}
	}
}
