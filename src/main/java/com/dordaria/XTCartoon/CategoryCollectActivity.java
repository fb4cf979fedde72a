/*
 * Lets the user pick chapters of one record from a four-column grid and mark them as collected.
 * The record arrives as the serializable extra "gridDate". The static ischeck list holds one
 * "true"/"false" string per chapter and is read and toggled by CategoryCollectAdapter, so it must
 * be filled before the adapter is set. The collect button saves each checked chapter through
 * DataManager and refreshes the favorites collection page in MainActivity before closing.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailRecord;

import java.util.ArrayList;

public class CategoryCollectActivity extends Activity implements View.OnClickListener{
	private Button returnBtn;
	private Button selectBtn;
	private Button collectBtn;
	private CategoryCollectAdapter adapter;
	private DetailRecord gridDate;
	private boolean isAllChecked;
	private GridView collectGrid;
	public static ArrayList<String> ischeck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes ahead of the
		// layout below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_collect);
		returnBtn = (Button) findViewById(R.id.return_btn);
		selectBtn = (Button) findViewById(R.id.select_all);
		collectBtn = (Button) findViewById(R.id.download_ok);
		collectGrid = (GridView) findViewById(R.id.category_collect_grid);
		collectGrid.setNumColumns(4);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		gridDate = (DetailRecord) bundle.getSerializable("gridDate");
		ischeck = new ArrayList<String>();
		// Starts with every chapter unchecked; ischeck shares its indices with m_lDetailItem.
		for (int i = 0; i < gridDate.m_lDetailItem.size(); i++)
		{
			ischeck.add("false");
		}
		adapter = new CategoryCollectAdapter(this, gridDate);
		collectGrid.setAdapter(adapter);
		returnBtn.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		isAllChecked = false;
	}

	@Override
	public void onClick(View v) {
		if (v == collectBtn) {
			for(int i =0; i< gridDate.m_lDetailItem.size(); i++){
				// Only indices marked "true" are flagged and passed to UpdateCollectionRecord.
				if (ischeck.get(i).equals("true"))
				{
					gridDate.m_lDetailItem.get(i).m_bCollectionStatus = true;
					DataManager.getInstance(this).UpdateCollectionRecord(gridDate.m_BriefItem,gridDate.m_lDetailItem.get(i));
				}
			}
			MainActivity.getInstance().favorite.collectLayout.upDateUI();
			finish();
		}else if (v == selectBtn) {
			// Select-all flips between all checked and all unchecked, including chapters already
			// collected. A fresh adapter is then set so every cell redraws from ischeck.
			if(!isAllChecked){
				ischeck.clear();
				for (int i = 0; i < gridDate.m_lDetailItem.size(); i++)
				{
					ischeck.add("true");
				}
				isAllChecked = true;
			}else{
				ischeck.clear();
				for (int i = 0; i < gridDate.m_lDetailItem.size(); i++)
				{
					ischeck.add("false");
				}
				isAllChecked = false;
			}
			adapter = new CategoryCollectAdapter(this, gridDate);
			collectGrid.setAdapter(adapter);	
		}else if (v == returnBtn) {
			finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			// Both orientation branches are empty, so only the default handling runs, and any
			// exception from it is swallowed.
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
				
			} else {
			}
		} catch (Exception ex) {
		}
	}
}
