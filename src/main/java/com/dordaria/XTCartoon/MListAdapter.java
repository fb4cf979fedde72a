/*
 * Feeds a ListView of DetailRecord series for MainActivity's history or collection lists. Each row
 * is a fifth of the screen high with a logo 4/5 as wide, loaded from a per-series local path or
 * its URL. Tapping a row starts HistoryDetaiActivity or FavoriteDetaiActivity, depending on type.
 * The record, type and row position go into extras under the keys HistoryDetaiActivity.initDate
 * reads. getImage and read form a separate helper that downloads a URL into a byte array.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MListAdapter extends BaseAdapter {

	private ArrayList<DetailRecord> listDate;//数据源
	private MainActivity context;
	/**
	 * A fifth of the screen height: 1280 pixels gives 256, and width then 204.
	 */
	private int height ;
	private int width ;
	private int type ;//列表类型
	public MListAdapter(MainActivity context,
			ArrayList<DetailRecord> listDate,ListView listview,int type) {
		this.context = context;
		this.listDate = listDate;
		height = MainActivity.screenHeight/5;
		width  = height*4/5 ;
		this.type = type;
	}

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public DetailRecord getItem(int position) {
		return listDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailRecord newItem = getItem(position);
		AdapterData adapterData = null;
		// Sizes are set only on newly inflated rows; recycled rows keep the params they already
		// got.
		if (convertView == null) {
			convertView = LayoutInflater
			.from(context).inflate(R.layout.xlist_item,
							null);
			adapterData = new AdapterData();
			adapterData.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);//listitem布局
			adapterData.image = (ImageView) convertView.findViewById(R.id.img_logo);//动漫图片
			adapterData.title = (TextView) convertView.findViewById(R.id.title);//动漫名称标题
			adapterData.content = (TextView) convertView
					.findViewById(R.id.content);//动漫简介
			adapterData.upTime = (TextView) convertView
					.findViewById(R.id.uptime);//更新时间
			
			ViewGroup.LayoutParams para = adapterData.image.getLayoutParams();
			ViewGroup.LayoutParams para_layout = adapterData.layout.getLayoutParams();
			para.height = height;
			para.width = width;
			para_layout.height = height;
			para_layout.width = MainActivity.screenWidth;
			convertView.setTag(adapterData);
		} else {
			adapterData = (AdapterData) convertView.getTag();
		}
		// The default icon is reset first, so a recycled row never shows the previous series' logo
		// while the new one loads.
		adapterData.image.setImageResource(R.drawable.icon_default);
		String sDir = CommonUtil.getSuitableDir(context);
		String sLocalImage = sDir + "/" + newItem.m_BriefItem.m_iIndexId + "/" + newItem.m_BriefItem.m_iBriefId + "/" + "logo.dm";
		AsyncImageLoader.getInstance().loadDrawable(newItem.m_BriefItem.m_sLogoUrl,sLocalImage, adapterData.image);
		
		LogUtil.Log("MListAdapter getView:" + position);

		adapterData.title.setText(newItem.m_BriefItem.m_sTitle);
		adapterData.content.setText(newItem.m_BriefItem.m_sContent);
		adapterData.content.setTextSize(15);
		adapterData.upTime.setText(newItem.m_BriefItem.m_sUpdateTime);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						 Intent intent = null ;
						 // Type picks the detail screen; "index" is this row's position, which the
						 // detail screens use to find the record again.
						 if(type==ConstantsUtil.ISHISTORY){
							intent = new Intent(context,HistoryDetaiActivity.class);
						 }else if(type==ConstantsUtil.ISCOLLECT){
							 intent = new Intent(context,FavoriteDetaiActivity.class); 
						 }

						 Bundle bundle = new Bundle();
						 bundle.putSerializable("favoritedate", newItem);
						 bundle.putInt("type", type);
						 bundle.putInt("index", position);
						 intent.putExtras(bundle);
						 context.startActivity(intent);
					}
				}).start();
			}
		});

		return convertView;
	}

	/**
	 * Returns null unless the server answers 200; only a 6-second connect timeout is set, and the
	 * connection is released in finally on every path.
	 */
	public byte[] getImage(String path) throws Exception {
		byte[] data = null;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(6 * 1000);
		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				data = read(is);
				is.close();
			}
		} finally {
			conn.disconnect();
		}
		return data;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; closing the input stream is
	 * left to the caller.
	 */
	public byte[] read(InputStream is) throws Exception {
		ByteArrayOutputStream outStr = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			outStr.write(buffer, 0, len);
		}
		outStr.close();
		return outStr.toByteArray();
	}
	/**
	  * 描述：item数据内部类
	  */
	class AdapterData {
		ImageView image;// 动漫图片
		TextView title;// 动漫标题
		TextView content;// 动漫简介
		TextView upTime;// 更新时间
		LinearLayout layout;
	}

}
