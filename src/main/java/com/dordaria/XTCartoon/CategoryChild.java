/*
 * Builds one shared category page: a list of brief items plus a search row that opens
 * SearchActivity. getCategoryChildManager creates the page on the first call and returns that same
 * instance afterwards. Callers place toView() in their layout and push data through upDataUI.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.SecondClassify;

import java.util.ArrayList;

public class CategoryChild {
	private MainActivity context;
	private View categoryChild;
	private ListView listView;
	private ArrayList<BriefItem> listDate;
	private XListAdapter adapter;
	private SecondClassify data;
	private static CategoryChild categoryChildSelf;
	private RelativeLayout rl_search;

	/**
	 * The MainActivity passed on the first call is kept for good; arguments on later calls are
	 * ignored.
	 */
	public static CategoryChild getCategoryChildManager(MainActivity mCox) {
		if (categoryChildSelf == null) {
			categoryChildSelf = new CategoryChild(mCox);
		}
		return categoryChildSelf;
	}

	private CategoryChild(MainActivity mContext) {
		this.context = mContext;
		initUI();
	}

	public View toView() {
		return categoryChild;
	}

	/**
	 * A null argument leaves the current rows; otherwise the list is refilled from
	 * m_lClassifyArray and a new adapter is attached.
	 */
	public void upDataUI(SecondClassify data) {
		this.data = data;
		if (this.data != null) {
			listDate.clear();
			listDate.addAll(data.m_lClassifyArray);
			adapter = new XListAdapter(context, listDate, listView);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {
		categoryChild = LayoutInflater.from(context).inflate(
				R.layout.category_child, null);
		listView = (ListView) categoryChild.findViewById(R.id.usalist);
		listDate = new ArrayList<BriefItem>();
		rl_search = (RelativeLayout) categoryChild
				.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, SearchActivity.class);
				context.startActivity(intent);
			}
		});
	}
}
