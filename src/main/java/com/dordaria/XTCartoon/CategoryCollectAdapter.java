/*
 * Supplies the buttons for the chapter-picking grid of CategoryCollectActivity, one per chapter of
 * the given record. Each cell's look comes from the activity's static ischeck list, except that
 * chapters already collected get a disabled background. Clicks on enabled cells flip the matching
 * ischeck entry, which the activity reads later when saving.
 */
package com.dordaria.XTCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;

import java.util.List;

public class CategoryCollectAdapter extends BaseAdapter {
	private CategoryCollectActivity context;
	private List<DetailItem> date;

	public CategoryCollectAdapter(CategoryCollectActivity mContext,
			DetailRecord mDate) {
		this.context = mContext;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailItem itemData = date.get(position);
		AdapterItem adapterItem = null;
		// Recycled cells keep their holder under tag_first, so the layout is inflated only when no
		// view is passed in.
		if (convertView == null) {
			View collectLayout = LayoutInflater.from(context).inflate(
					R.layout.category_collect_adapter, null);
			adapterItem = new AdapterItem();
			adapterItem.btn = (Button) collectLayout.findViewById(R.id.title);
			collectLayout.setTag(R.id.tag_first, adapterItem);
			convertView = collectLayout;
		} else {
			adapterItem = (AdapterItem) convertView.getTag(R.id.tag_first);
		}
		adapterItem.btn.setText(itemData.m_sTitle);
		if (CategoryCollectActivity.ischeck.get(position).equals("false")) {
			adapterItem.btn
					.setBackgroundResource(R.drawable.select_btn);
		} else {
			adapterItem.btn
					.setBackgroundResource(R.drawable.select_btn_pressed);
		}
		// Checked after the ischeck styling so a collected chapter always shows as disabled; the
		// button tag "false" marks it as not toggleable.
		if(itemData.m_bCollectionStatus){
			adapterItem.btn
			.setBackgroundResource(R.drawable.disable_select_btn);
			adapterItem.btn.setTag("false");
		}else{
			adapterItem.btn.setTag("true");
		}
		// A new listener is made on each bind and captures this position, so a recycled button
		// acts on its current row.
		adapterItem.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				if (!((String) v.getTag()).equals("false"))
				{
					if (CategoryCollectActivity.ischeck.get(position).equals("false")) {
						CategoryCollectActivity.ischeck.set(position, "true");
						btn.setBackgroundResource(R.drawable.select_btn_pressed);
					} else {
						CategoryCollectActivity.ischeck.set(position, "false");
						btn.setBackgroundResource(R.drawable.select_btn);
					}
				}
			}
		});
		return convertView;
	}

	class AdapterItem {
		Button btn;
	}
}
