/*
 * Builds the main activity's favourites page once per process. It has two tabs, saved comics and
 * reading history, that share one body container. The private constructor fetches both shared tab
 * pages and then inflates the frame with the collection tab selected. Clicking a tab swaps the
 * body's child view, the tab text colours and the underline. The search bar opens the search
 * screen.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FavoriteLayout implements OnClickListener {
	private MainActivity context;
	private ImageView line1;
	private ImageView line2;
	private TextView tv_collect;
	private TextView tv_history;
	private RelativeLayout rl_search;
	private View favorite;
	public LinearLayout bodyLayout;
	public MyFavorityCollect collectLayout;
	public MyHistoryCollect historyLayout;
	/**
	 * Tab currently shown in the body: 0 is the collection and 1 is history. It starts at 0 to
	 * match what initUI displays.
	 */
	private int layoutID;
	private static FavoriteLayout favoriteSelf;

	private FavoriteLayout(MainActivity context) {
		this.context = context;
		initPage();
		initUI();
	}

	/**
	 * Returns the one shared instance; the context is used only on the first call.
	 */
	public static FavoriteLayout getFavoriteManager(MainActivity context) {
		if (favoriteSelf == null) {
			favoriteSelf = new FavoriteLayout(context);
		}
		return favoriteSelf;
	}

	public View toView() {
		return favorite;
	}

	public void initPage() {
		layoutID = 0;
		collectLayout = MyFavorityCollect.getFavoriteCollectManager(context);
		historyLayout = MyHistoryCollect.getFavoriteHistoryManager(context);
	}

	public void initUI() {
		favorite = LayoutInflater.from(context).inflate(R.layout.favorite, null);
		bodyLayout = (LinearLayout) favorite.findViewById(R.id.favorite_body);
		tv_collect = (TextView) favorite.findViewById(R.id.tv_collect);
		tv_history = (TextView) favorite.findViewById(R.id.tv_history);
		line1 = (ImageView) favorite.findViewById(R.id.line1);
		line2 = (ImageView) favorite.findViewById(R.id.line2);
		rl_search = (RelativeLayout) favorite.findViewById(R.id.rl_search);
		bodyLayout.addView(collectLayout.toView());
		tv_collect.setTextColor(context.getResources().getColor(R.color.black));
		line1.setVisibility(View.VISIBLE);
		tv_collect.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		rl_search.setOnClickListener(this);
	}

	/**
	 * Refreshes both tab pages, including the one not currently shown.
	 */
	public void upDateUI() {
		MyFavorityCollect.getFavoriteCollectManager(context).upDateUI();
		MyHistoryCollect.getFavoriteHistoryManager(context).upDateUI();
	}

	@Override
	public void onClick(View v) {
		if (tv_collect == v) {
			// Clicking the tab already shown does nothing, so its view is not removed and added
			// again.
			if (layoutID != 0) {
				bodyLayout.removeAllViews();
				bodyLayout.addView(collectLayout.toView());
				layoutID = 0;
				tv_collect.setTextColor(context.getResources().getColor(R.color.black));
				tv_history.setTextColor(context.getResources().getColor(R.color.text_gray_7B7B7B));
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
			}
		} else if (tv_history == v) {
			if (layoutID != 1) {
				// The body holds exactly one page at a time, so it is emptied before the other
				// page is added.
				bodyLayout.removeAllViews();
				bodyLayout.addView(historyLayout.toView());
				layoutID = 1;
				tv_history.setTextColor(context.getResources().getColor(R.color.black));
				tv_collect.setTextColor(context.getResources().getColor(R.color.text_gray_7B7B7B));
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.INVISIBLE);
			}
		} else if (v == rl_search) {
			Intent intent=new Intent(context,SearchActivity.class);
			context.startActivity(intent);
		}
	}

}
