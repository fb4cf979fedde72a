/*
 * Lets the user pick chapters of one record from a four-column grid and queue them for download,
 * showing the count and total size of the selection. The record comes in as the serializable extra
 * "gridDate". The static ischeck list keeps one "true"/"false" string per chapter and is shared
 * with CategoryDownAdapter. The static instance lets that adapter call totleZipSize after each
 * tap. The download button hands every checked chapter to DownLoadService, refreshes the favorites
 * collection page in MainActivity and closes.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.download.DownLoadService;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class CategoryDownActivity extends Activity implements View.OnClickListener {
	private Button returnBtn;
	private Button selectBtn;
	private Button downBtn;
	private TextView zipSize;
	private CategoryDownAdapter adapter;
	private boolean isAllChecked;
	private DetailRecord gridDate;
	Bundle bundle;
	private GridView downLoadGrid;
	public static ArrayList<String> ischeck;

	/**
	 * Set in onCreate and overwritten by each new activity, so getInstance returns the most
	 * recently created one.
	 */
	public static CategoryDownActivity instance;

	public static CategoryDownActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_download);
		downLoadGrid = (GridView) findViewById(R.id.category_download_grid);
		returnBtn = (Button) findViewById(R.id.return_btn);
		selectBtn = (Button) findViewById(R.id.select_all);
		downBtn = (Button) findViewById(R.id.download_ok);
		zipSize = (TextView) findViewById(R.id.zipsize);
		downLoadGrid.setNumColumns(4);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		gridDate = (DetailRecord) bundle.getSerializable("gridDate");
		ischeck = new ArrayList<String>();
		// Every chapter starts unchecked, index-aligned with m_lDetailItem, before the adapter
		// that reads ischeck is attached.
		for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
			ischeck.add("false");
		}
		adapter = new CategoryDownAdapter(this, gridDate);
		downLoadGrid.setAdapter(adapter);
		returnBtn.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		isAllChecked = false;
	}

	/**
	 * Sums m_size over checked chapters: e.g. two checked chapters of 12.5 and 3.0 give count 2
	 * and 15.5 MB in the label. With none checked, the label is cleared.
	 */
	public void totleZipSize() {
		int checkedCount = 0;
		double checkedSize = 0;
		for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
			if (ischeck.get(i).equals("true")) {
				checkedSize += gridDate.m_lDetailItem.get(i).m_size;
				checkedCount += 1;
			}
		}
		if (checkedCount == 0)
			zipSize.setText("");
		else
			zipSize.setText("   共选择" + checkedCount + "项   总大小" + checkedSize + "MB");
	}

	@Override
	public void onClick(View v) {
		if (v == downBtn) {
			for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
				// Only indices marked "true" are queued, each with the record's brief item.
				if (ischeck.get(i).equals("true")) {
					DownLoadService.AddDownloadTask(this,
							gridDate.m_BriefItem, gridDate.m_lDetailItem.get(i));
				}
			}
			MainActivity.getInstance().favorite.collectLayout.upDateUI();
			finish();
		} else if (v == selectBtn) {
			if (!isAllChecked) {
				ischeck.clear();
				for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
					ischeck.add("true");
				}
				isAllChecked = true;
			} else {
				ischeck.clear();
				for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
					ischeck.add("false");
				}
				isAllChecked = false;
			}
			// The adapter is rebuilt so all cells redraw, and the same size sum as in totleZipSize
			// is recomputed here for the label.
			adapter = new CategoryDownAdapter(this, gridDate);
			downLoadGrid.setAdapter(adapter);
			int checkedCount = 0;
			double checkedSize = 0;
			for (int i = 0; i < gridDate.m_lDetailItem.size(); i++) {
				if (ischeck.get(i).equals("true")) {
					checkedSize += gridDate.m_lDetailItem.get(i).m_size;
					checkedCount += 1;
				}
			}
			if (checkedCount == 0)
				zipSize.setText("");
			else
				zipSize.setText("   共选择" + checkedCount + "项   总大小" + checkedSize + "MB");
		} else if (v == returnBtn) {
			finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else {
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads a file as UTF-8 into one buffer sized by available() and returns its text. It returns
	 * "" when an exception is thrown before decoding; errors are only logged.
	 */
	public String readFileSdcard(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			Log.v("String=", res);
		} catch (Exception e) {
			Log.v("error:", e.getMessage());
		}
		return res;
	}

}
