/*
 * Builds a two-tab panel from surr_layout, where a navigation tab and a game tab share one content
 * container and a search row opens SearchActivity. The first call to getSurroundManager creates
 * the single instance, which inflates the views and attaches the navigation page. Later calls
 * return that instance and ignore the context passed. layoutID records which tab is showing, and
 * onClick swaps text colours, underline images and the container's child only when the selection
 * changes.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SurroundLayout implements View.OnClickListener {

	private MainActivity context;
	private TextView tv_nav, tv_game;
	private ImageView imgLine1, imgLine2;
	private SurroundNaviLayout naviLayout;
	private SurroundGameLayout gameLayout;
	private LinearLayout contentLayout;
	private RelativeLayout rl_search;
	private View surr;

	/**
	 * 1 means the navigation page is in contentLayout and 2 the game page; it starts at 1 because
	 * initPage attaches the navigation view first.
	 */
	private int layoutID = 1;
	private static SurroundLayout surrSelf;

	/**
	 * initUI must run before initPage, because initPage adds to contentLayout, which initUI looks
	 * up.
	 */
	private SurroundLayout(MainActivity context) {
		this.context = context;
		initUI();
		initPage();
	}

	/**
	 * Lazily creates the shared instance held in the static field; the context argument is used
	 * only on the first call, and there is no synchronization.
	 */
	public static SurroundLayout getSurroundManager(MainActivity context) {
		if (surrSelf == null) {
			surrSelf = new SurroundLayout(context);
		}
		return surrSelf;
	}

	public View toView() {
		return surr;
	}

	private void initPage() {
		naviLayout = new SurroundNaviLayout(context);
		contentLayout.addView(naviLayout.toView());
		// The game page is built up front but attached only when its tab is clicked; both page
		// objects are kept and re-attached, so their views persist across tab switches.
		gameLayout = new SurroundGameLayout(context);
	}

	public void initUI() {
		surr = LayoutInflater.from(context).inflate(R.layout.surr_layout, null);
		contentLayout = (LinearLayout) surr.findViewById(R.id.content_layout);
		tv_nav = (TextView) surr.findViewById(R.id.tv_nav);
		tv_game = (TextView) surr.findViewById(R.id.tv_game);
		imgLine1 = (ImageView) surr.findViewById(R.id.linebtn1);
		imgLine2 = (ImageView) surr.findViewById(R.id.linebtn2);
		rl_search = (RelativeLayout) surr.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);
		tv_game.setOnClickListener(this);
		tv_nav.setOnClickListener(this);
		// Initial highlight matches layoutID 1; the second underline's starting visibility comes
		// from the layout file.
		tv_nav.setTextColor(context.getResources().getColor(R.color.black));
		imgLine1.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		if (v == tv_nav) {
			// Clicking the tab that is already selected does nothing, so the same page is not
			// removed and re-added.
			if (layoutID != 1) {
				layoutID = 1;
				tv_nav.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_game.setTextColor(context.getResources().getColor(
						R.color.text_gray_7B7B7B));
				imgLine1.setVisibility(View.VISIBLE);
				imgLine2.setVisibility(View.INVISIBLE);
				// The container is emptied first so exactly one page is shown and the outgoing
				// page has no parent when it is attached again later.
				contentLayout.removeAllViews();
				contentLayout.addView(naviLayout.toView());
			}
		} else if (v == tv_game) {
			if (layoutID != 2) {
				layoutID = 2;
				tv_game.setTextColor(context.getResources().getColor(
						R.color.black));
				tv_nav.setTextColor(context.getResources().getColor(
						R.color.text_gray_7B7B7B));
				imgLine2.setVisibility(View.VISIBLE);
				imgLine1.setVisibility(View.INVISIBLE);
				contentLayout.removeAllViews();
				contentLayout.addView(gameLayout.toView());
			}
		}else if (v == rl_search) {

			// The search row opens SearchActivity on every click, whichever tab is selected.
			Intent intent = new Intent(context, SearchActivity.class);
			context.startActivity(intent);
		}

	}

}
