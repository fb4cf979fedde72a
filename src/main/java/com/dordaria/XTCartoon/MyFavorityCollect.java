/*
 * Singleton holder of the collection list view. It inflates the layout, fills a public list from
 * DataManager.GetCollection and binds it through an MListAdapter in ISCOLLECT mode. upDateUI
 * refills the same list in place and binds a fresh adapter.
 */
package com.dordaria.XTCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;

public class MyFavorityCollect {

	private MainActivity context;
	private View favoriteCollect;
	private static MyFavorityCollect favoriteCollectSelf;
	private ListView listView;
	private MListAdapter adapter;
	/**
	 * Public so other screens can read or change it; upDateUI clears and reloads it, dropping any
	 * outside changes.
	 */
	public ArrayList<DetailRecord> listDate;

	public static MyFavorityCollect getFavoriteCollectManager(MainActivity mCox) {
		if (favoriteCollectSelf == null) {
			favoriteCollectSelf = new MyFavorityCollect(mCox);
		}
		return favoriteCollectSelf;
	}

	private MyFavorityCollect(MainActivity context) {
		this.context = context;
		initUI();
	}

	public View toView() {
		return favoriteCollect;
	}

	public void upDateUI() {
		listDate.clear();
		listDate.addAll(DataManager.getInstance(context).GetCollection());
		adapter.notifyDataSetChanged();
		// A new adapter is bound after the reload, so the list view starts again from the
		// refreshed data.
		adapter = new MListAdapter(context, listDate, listView,ConstantsUtil.ISCOLLECT);
		listView.setAdapter(adapter);
	}

	public void initUI() {
		favoriteCollect = LayoutInflater.from(context).inflate(
				R.layout.favorite_collect, null);
		listView = (ListView) favoriteCollect.findViewById(R.id.collect_list);
		listDate = new ArrayList<DetailRecord>();
		listDate.addAll(DataManager.getInstance(context).GetCollection());
		adapter = new MListAdapter(context, listDate, listView,ConstantsUtil.ISCOLLECT);
		listView.setAdapter(adapter);

	}
}
