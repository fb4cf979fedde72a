/*
 * Singleton that builds the recommendation view. It inflates the layout, shows an image label when
 * the pay state allows, and appends one RecommendAdapter view per item from
 * DataManager.GetRecommend. upDataUI empties the container and rebuilds the rows.
 */
package com.dordaria.XTCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.RecommendItem;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.List;

public class RecommendLayout {
	private View recommend;
	private LinearLayout recmdLayout;
	private static RecommendLayout recommendSelf;
	private MainActivity context;
	private TextView img;

	public static RecommendLayout getRecommendManager(MainActivity mCox) {
		if (recommendSelf == null) {
			recommendSelf = new RecommendLayout(mCox);
		}
		return recommendSelf;
	}

	private RecommendLayout(MainActivity context) {
		this.context = context;
		initUI();
	}

	public View toView() {
		return recommend;
	}

	public void initUI() {
		recommend = LayoutInflater.from(context).inflate(R.layout.recommend,
				null);
		recmdLayout = (LinearLayout) recommend.findViewById(R.id.layout_body);
		img = (TextView) recommend.findViewById(R.id.img_btn);
		// The label is made visible only when payData's time is not over and its first entry is
		// "0"; the short-circuit means get(0) is read only after isTimeOver returns false.
		if (!CommonUtil.isTimeOver(ConstantsUtil.payData)&&ConstantsUtil.payData.get(0).equals("0")) {
			img.setVisibility(View.VISIBLE);
		} 
		List<RecommendItem> list = DataManager.getInstance(context)
				.GetRecommend();
		// The list != null check in the loop condition makes a null result add no rows.
		for (int i = 0; list != null && i < list.size(); i++) {
			RecommendItem item = list.get(i);
			RecommendAdapter adapter = new RecommendAdapter(context, item);
			recmdLayout.addView(adapter.toView());
		}
	}

	public void upDataUI() {
		// Old rows are removed before re-adding; otherwise each refresh would append a second
		// copy.
		recmdLayout.removeAllViews();
		List<RecommendItem> list = DataManager.getInstance(context)
				.GetRecommend();
		for (int i = 0; list != null && i < list.size(); i++) {
			RecommendItem item = list.get(i);
			RecommendAdapter adapter = new RecommendAdapter(context, item);
			recmdLayout.addView(adapter.toView());
		}
	}
}
