/*
 * Feeds a ListView with the episodes of one DetailRecord shown by FavoriteDetaiActivity. Each row
 * shows series and episode title, update time and collection and download markers. Tapping a row
 * opens the vertical or horizontal reader chosen by ConstantsUtil.READ_MOAD. The delete button
 * removes the episode through FavoriteDetaiActivity.getInstance() and MainActivity's favorite
 * page, so both must be alive. When the last episode goes, the screen finishes, and for collected
 * items the record at index is also dropped from the collect list.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 类描述：动漫分集列表数据适配器
 */
public class MChileListAdapter extends BaseAdapter {

	private FavoriteDetaiActivity context;
	/**
	 * Refers to mainDate's own episode list, so getCount follows any removal made on that same
	 * list object.
	 */
	private List<DetailItem> date;
	private DetailRecord mainDate;
	private int type;//列表类型
	/**
	 * Position of the record in the parent favorites list; it is used to remove the record there
	 * once it has no episodes.
	 */
	private int index;
	public MChileListAdapter(FavoriteDetaiActivity context,
			DetailRecord mainDate,int type,int index) {
		this.context = context;
		this.mainDate = mainDate;
		date = mainDate.m_lDetailItem;
		this.type=type;
		this.index = index;	
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public DetailItem getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailItem newItem = getItem(position);
		AdapterData adapterData = null;
		// A row is inflated and its holder built only for a new view; recycled views reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.favorite_detail_adapter, null);
			adapterData = new AdapterData();
			adapterData.downloadImg = (ImageView) convertView
					.findViewById(R.id.download_img);//下载图标
			adapterData.collecImg = (ImageView) convertView
					.findViewById(R.id.collect_img);//收藏图标
			adapterData.title = (TextView) convertView.findViewById(R.id.title);//动漫名称
			adapterData.upTime = (TextView) convertView
					.findViewById(R.id.uptime);//更新时间
			adapterData.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);//删除按钮
			convertView.setTag(adapterData);
		} else {
			adapterData = (AdapterData) convertView.getTag();
		}
		adapterData.title.setText(mainDate.m_BriefItem.m_sTitle +" "+ newItem.m_sTitle);
		adapterData.upTime.setText("时间："+newItem.m_sUpdateTime);
		
		if(newItem.m_bCollectionStatus){
			adapterData.collecImg.setVisibility(View.VISIBLE);
		}else{
			adapterData.collecImg.setVisibility(View.INVISIBLE);
		}
		if(newItem.m_bDownloadStatus){
			adapterData.downloadImg.setVisibility(View.VISIBLE);
		}else{
			adapterData.downloadImg.setVisibility(View.INVISIBLE);
		}
		// The listener is rebound on every bind, so the captured position always matches the row
		// now shown.
		adapterData.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only collected episodes are removed from DataManager's collection store, and
				// this must happen before remove(position), because it reads the element at that
				// position.
				if(type==ConstantsUtil.ISCOLLECT){
					DataManager.getInstance(context).RemoveCollection(FavoriteDetaiActivity.getInstance().item.m_BriefItem, FavoriteDetaiActivity.getInstance().item.m_lDetailItem.get(position));
				}
				FavoriteDetaiActivity.getInstance().item.m_lDetailItem.remove(position);
				
			if(FavoriteDetaiActivity.getInstance().item.m_lDetailItem.size()<=0){
				// The null and empty checks keep remove(index) from running on a missing or empty
				// collect list.
				if(type==ConstantsUtil.ISCOLLECT&&MainActivity.getInstance().favorite.collectLayout.listDate!=null&&!MainActivity.getInstance().favorite.collectLayout.listDate.isEmpty()){
				MainActivity.getInstance().favorite.collectLayout.listDate.remove(index);
				}
				MainActivity.getInstance().favorite.upDateUI();
			FavoriteDetaiActivity.getInstance().finish();
			
			}else{
				// With episodes left, both the detail list and the favorites page are refreshed
				// instead of closing.
				FavoriteDetaiActivity.getInstance().updateUI();
				MainActivity.getInstance().favorite.upDateUI();
			}
		
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				if(ConstantsUtil.READ_MOAD==ConstantsUtil.READ_VERTICAL){
					 intent = new Intent(context,ImageDetailActivity.class);
				}else{
					 intent = new Intent(context,ImageDetailActivity2.class);	
				}
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("brief_item", mainDate.m_BriefItem);
				 bundle.putSerializable("detail_item", newItem);
				 intent.putExtras(bundle);
				 context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	  * 描述：item数据内部类
	  */
	class AdapterData {
		ImageView downloadImg;// 下载标志
		ImageView collecImg;// 收藏标志
		TextView title;// 名称标题
		TextView upTime;// 更新时间
		Button deleteBtn;//删除按钮
	}
}
