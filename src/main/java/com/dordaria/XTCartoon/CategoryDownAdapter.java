/*
 * Supplies the buttons for CategoryDownActivity's chapter grid, one per chapter of the record.
 * Cell backgrounds follow the activity's static ischeck list, and chapters already downloaded are
 * shown disabled. Every tap ends by asking the activity to recompute the selection size label.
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

public class CategoryDownAdapter extends BaseAdapter {
	private CategoryDownActivity context;
	private List<DetailItem> date;

	public CategoryDownAdapter(CategoryDownActivity mContext,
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
		// The holder stored under tag_first lets recycled cells skip inflation.
		if (convertView == null) {
			View downLoadLayout = LayoutInflater.from(context).inflate(
					R.layout.category_down_adapter, null);
			adapterItem = new AdapterItem();
			adapterItem.btn = (Button) downLoadLayout.findViewById(R.id.title);
			downLoadLayout.setTag(R.id.tag_first, adapterItem);
			convertView = downLoadLayout;
		} else {
			adapterItem = (AdapterItem) convertView.getTag(R.id.tag_first);
		}
		adapterItem.btn.setText(itemData.m_sTitle);
		if (CategoryDownActivity.ischeck.get(position).equals("false")) {
			adapterItem.btn.setBackgroundResource(R.drawable.select_btn);
		} else {
			adapterItem.btn.setBackgroundResource(R.drawable.select_btn_pressed);
		}
		// Applied after the ischeck styling so a downloaded chapter always looks disabled; its tag
		// "false" blocks toggling in the listener.
		if (itemData.m_bDownloadStatus) {
			adapterItem.btn.setBackgroundResource(R.drawable.disable_select_btn);
			adapterItem.btn.setTag("false");
		} else {

			adapterItem.btn.setTag("true");
		}
		adapterItem.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				// Tag "true" means toggleable: the tap flips ischeck at this position and swaps
				// the background to match.
				if (!((String) v.getTag()).equals("false")) {
					if (CategoryDownActivity.ischeck.get(position)
							.equals("false")) {
						CategoryDownActivity.ischeck.set(position, "true");
						btn.setBackgroundResource(R.drawable.select_btn_pressed);
					} else {
						CategoryDownActivity.ischeck.set(position, "false");
						btn.setBackgroundResource(R.drawable.select_btn);
					}
				}
				// Runs even when the tap is ignored, so the label always matches ischeck. It goes
				// through the static instance, which is the most recently created activity.
				CategoryDownActivity.getInstance().totleZipSize();
			}
		});
		return convertView;
	}

	class AdapterItem {
		Button btn;
	}
}
