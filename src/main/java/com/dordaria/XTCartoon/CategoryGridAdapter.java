/*
 * Supplies one button per chapter of a record for CategoryDetailActivity's grid; tapping a button
 * opens the reader for that chapter. The reader class is chosen from ConstantsUtil.READ_MOAD at
 * tap time: vertical when it equals READ_VERTICAL, horizontal otherwise. Both receive the record's
 * brief item and the tapped chapter as the serializable extras "brief_item" and "detail_item".
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class CategoryGridAdapter extends BaseAdapter {
	private CategoryDetailActivity context;
	private List<DetailItem> date;
	/**
	 * Kept whole because the click handler needs m_BriefItem, while date holds only the chapter
	 * list.
	 */
	private DetailRecord deailData;
	public static Serializable brief_item, detail_item;
	public static String message;

	public CategoryGridAdapter(CategoryDetailActivity mContext, DetailRecord mDate) {
		this.context = mContext;
		this.deailData = mDate;
		this.date = mDate.m_lDetailItem;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DetailItem itemData = date.get(position);
		AdapterItem adapterItem = null;
		// Recycled cells reuse the holder stored under tag_first. Every bind still resets text,
		// tag, background and listener, because the view may have shown another chapter.
		if (convertView == null) {
			View detailLayout = LayoutInflater.from(context).inflate(R.layout.category_detail_adapter, null);
			adapterItem = new AdapterItem();
			adapterItem.btn = (Button) detailLayout.findViewById(R.id.title);
			detailLayout.setTag(R.id.tag_first, adapterItem);
			convertView = detailLayout;
		} else {
			adapterItem = (AdapterItem) convertView.getTag(R.id.tag_first);
		}
		adapterItem.btn.setText(itemData.m_sTitle);
		adapterItem.btn.setTag(itemData.m_sTitle);
		adapterItem.btn.setBackgroundResource(R.drawable.select_btn_press);
		adapterItem.btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// Read on each click, so a change of reading mode affects later taps without
				// rebuilding the grid.
				if (ConstantsUtil.READ_MOAD == ConstantsUtil.READ_VERTICAL) {
					intent = new Intent(context,
							ImageDetailActivity.class);
				} else {
					intent = new Intent(context,
							ImageDetailActivity2.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("brief_item", deailData.m_BriefItem);
				bundle.putSerializable("detail_item", itemData);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Same whole-file UTF-8 read as in CategoryDownActivity: returns the text, or "" when an
	 * exception occurs before decoding; errors are only logged.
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

	class AdapterItem {
		Button btn;
	}

}
