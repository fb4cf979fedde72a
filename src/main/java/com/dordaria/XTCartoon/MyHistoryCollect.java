/*
 * Singleton holder of the history list view, built like the collection screen but fed by
 * DataManager.GetHistory and an MListAdapter in ISHISTORY mode. upDateUI clears the public list,
 * reloads history into it and binds a new adapter.
 */
package com.dordaria.XTCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;

public class MyHistoryCollect {

	private MainActivity context;
	private View historyCollect;
	/**
	 * Created on the first getFavoriteHistoryManager call; the MainActivity passed then stays as
	 * the context.
	 */
	private static MyHistoryCollect historyCollectSelf;
	private ListView listView;
	private MListAdapter adapter;
	public ArrayList<DetailRecord> listDate;

	public static MyHistoryCollect getFavoriteHistoryManager(
			MainActivity mCox) {
		if (historyCollectSelf == null) {
			historyCollectSelf = new MyHistoryCollect(mCox);
		}
		return historyCollectSelf;
	}

	private MyHistoryCollect(MainActivity context) {
		this.context = context;
		initUI();
	}

	public View toView() {
		return historyCollect;
	}

	public void upDateUI() {
		// Clearing before addAll keeps the list equal to stored history, with no duplicates left
		// from the previous load.
		listDate.clear();
		listDate.addAll(DataManager.getInstance(context).GetHistory());
		adapter.notifyDataSetChanged();
		adapter = new MListAdapter(context, listDate, listView,ConstantsUtil.ISHISTORY);
		listView.setAdapter(adapter);
	}

	public void initUI() {
		historyCollect = LayoutInflater.from(context).inflate(
				R.layout.history_collect, null);
		listView = (ListView) historyCollect.findViewById(R.id.collect_list);
		listDate = new ArrayList<DetailRecord>();
		listDate.addAll(DataManager.getInstance(context).GetHistory());
		adapter = new MListAdapter(context, listDate, listView,ConstantsUtil.ISHISTORY);
		listView.setAdapter(adapter);

	}
}
