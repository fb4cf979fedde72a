/*
 * Adapter for the detail entries that belong to one DetailRecord, shown inside a
 * HistoryDetaiActivity. Each row shows the record's brief title joined with the entry title, plus
 * the entry's update time, with both icons hidden. The delete button removes the entry from the
 * detail screen's record, and for history lists also from DataManager. It then refreshes the
 * detail and favorite screens, or closes the detail screen once no entries are left. Tapping a row
 * opens one of two reader activities, chosen by ConstantsUtil.READ_MOAD, and passes it the brief
 * item and the entry.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.List;

public class MhChildListAdapter extends BaseAdapter {

	private HistoryDetaiActivity context;
	/**
	 * Holds a reference to mainDate.m_lDetailItem, not a copy; the row count and the items come
	 * from this list.
	 */
	private List<DetailItem> date;
	private DetailRecord mainDate;
	/**
	 * Compared with ConstantsUtil.ISHISTORY; only that value makes a delete also remove stored
	 * history and drop the parent record from the main history list.
	 */
	private int type;
	/**
	 * Position used to remove the parent record from the main screen's history list once its last
	 * entry is deleted.
	 */
	private int index;

	public MhChildListAdapter(HistoryDetaiActivity context,
			DetailRecord mainDate, int type, int index) {
		this.context = context;
		this.mainDate = mainDate;
		date = mainDate.m_lDetailItem;
		this.type = type;
		this.index = index;
	}

	public int getCount() {
		return date.size();
	}

	public DetailItem getItem(int position) {
		return date.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		AdapterData adapterData;
		final DetailItem newItem = getItem(position);
		// Child views are inflated and cached in the tag only for a fresh row; recycled rows reuse
		// the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.favorite_detail_adapter, null);
			adapterData = new AdapterData();
			adapterData.downloadImg = (ImageView) convertView
					.findViewById(R.id.download_img);
			adapterData.collecImg = (ImageView) convertView
					.findViewById(R.id.collect_img);
			adapterData.title = (TextView) convertView.findViewById(R.id.title);
			adapterData.upTime = (TextView) convertView
					.findViewById(R.id.uptime);
			adapterData.deleteBtn = (Button) convertView
					.findViewById(R.id.delete_btn);
			convertView.setTag(adapterData);
		} else {
			adapterData = (AdapterData) convertView.getTag();
		}
		adapterData.title.setText(mainDate.m_BriefItem.m_sTitle + " "
				+ newItem.m_sTitle);
		adapterData.upTime.setText(newItem.m_sUpdateTime);
		adapterData.collecImg.setVisibility(View.INVISIBLE);
		adapterData.downloadImg.setVisibility(View.INVISIBLE);
		// Listeners are set on every bind so they capture this row's position and item, not those
		// of the row the view was recycled from.
		adapterData.deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 如果是历史列表，只需要删除这一话就ok了
				if (type == ConstantsUtil.ISHISTORY) {
					DataManager.getInstance(context).RemoveHistory(
							HistoryDetaiActivity.getInstance().item.m_BriefItem,
							HistoryDetaiActivity.getInstance().item.m_lDetailItem
									.get(position));
				}
				HistoryDetaiActivity.getInstance().item.m_lDetailItem
						.remove(position);
				// When the list is empty, a history list drops the record at index from the main
				// list, guarded against a null or empty list. Favorites are then refreshed and the
				// detail screen closes; otherwise both screens are refreshed.
				if (HistoryDetaiActivity.getInstance().item.m_lDetailItem
						.size() <= 0) {
					if (type == ConstantsUtil.ISHISTORY) {
						if (MainActivity.getInstance().favorite.historyLayout.listDate != null
								&& !MainActivity.getInstance().favorite.historyLayout.listDate
										.isEmpty())
							MainActivity.getInstance().favorite.historyLayout.listDate
									.remove(index);
					}
					MainActivity.getInstance().favorite.upDateUI();
					HistoryDetaiActivity.getInstance().finish();
				} else {
					HistoryDetaiActivity.getInstance().updateUI();
					MainActivity.getInstance().favorite.upDateUI();
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				
				if(ConstantsUtil.READ_MOAD == ConstantsUtil.READ_VERTICAL){
					intent = new Intent(context, ImageDetailActivity.class);
				}else{
					intent = new Intent(context, ImageDetailActivity2.class);
				}
				intent.putExtra("brief_item", mainDate.m_BriefItem);
				intent.putExtra("detail_item", newItem);
				intent.putExtra("from_history", "1");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class AdapterData {
		ImageView downloadImg;
		ImageView collecImg;
		TextView title;
		TextView upTime;
		Button deleteBtn;
	}
}
