/*
 * Supplies the fixed option labels for a download-task popup list, picking one of two label sets
 * by task state. The in-progress set has three entries and the finished set has five. Each row is
 * a single TextView inflated from textview_item.
 */
package com.dordaria.XTCartoon.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaria.XTCartoon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopDownloadAdapter extends BaseAdapter {
	
	public static final int DOWNLOAD_ING = 0;
	public static final int DOWNLOAD_OVER = 1;
	
	
	private Context mContext;
	/**
	 * Remains an empty list for any tType other than the two constants, so the popup shows no
	 * rows.
	 */
	private List<String> data = new ArrayList<String>();
	
	/**
	 * getItemId returns the position, so reordering these arrays shifts the id reported for each
	 * label.
	 */
	private static final String[] downloading = {"重新下载","任务详情","删除任务"};
	private static final String[] downloadover = {"重新下载","打开目录","任务详情","删除任务","举报"};


	public PopDownloadAdapter(Context context,int tType) {
		mContext = context;
		switch (tType) {
		case DOWNLOAD_ING:
			data = Arrays.asList(downloading);
			break;
		case DOWNLOAD_OVER:
			data = Arrays.asList(downloadover);
			break;

		default:
			break;
		}
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		String value = (String) getItem(position);

		// A recycled row is reused as-is; only its text and size are reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.textview_item, null);
		}
		
		TextView textView = (TextView) convertView.findViewById(R.id.text_value);
		textView.setText(value);
		// 16 sp, reapplied on every bind so recycled rows match.
		textView.setTextSize(16f);

		return convertView;
	}

}
