/*
 * Adapter for a list of BriefItem entries, with each row showing a logo, title, content text and
 * update time. Row and logo sizes are computed once in the constructor from
 * MainActivity.screenHeight. Clicking a row starts an AsyncDataLoader in "get_third" mode with the
 * item and stores it in ConstantsUtil.task. On completion the loader's listener opens
 * CategoryDetailActivity with the item serialized under "briefdate".
 */
package com.dordaria.XTCartoon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.util.AsyncDataLoader;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;

public class XListAdapter extends BaseAdapter{

	private MainActivity context;
	private ArrayList<BriefItem> listDate ;
	private ProgressDialog newsdialog;
	private  int width ;
	private  int height;
	
	/**
	 * listDate is kept by reference and must be non-null because getCount calls size on it; the
	 * listview argument is not stored. Example: screenHeight 800 gives row height 160 and logo
	 * width 128.
	 */
	public XListAdapter(MainActivity context, ArrayList<BriefItem> listDate,ListView listview) {
		this.context = context;
		this.listDate = listDate;
		height=MainActivity.screenHeight/5;
		width  = height*4/5;
	}
	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public BriefItem getItem(int position) {
		return listDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below captures this row's item.
		final BriefItem newItem = getItem(position);
		AdapterData adapterData;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.xlist_item, null);
			adapterData = new AdapterData();
			adapterData.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			adapterData.image = (ImageView) convertView.findViewById(R.id.img_logo);
			adapterData.title = (TextView) convertView.findViewById(R.id.title);
			adapterData.content = (TextView) convertView.findViewById(R.id.content);
			adapterData.upTime = (TextView) convertView.findViewById(R.id.uptime);
			// Sizes are set once per inflated row; the logo is 3 px shorter than the row, and the
			// row spans the full screen width.
			ViewGroup.LayoutParams para = adapterData.image.getLayoutParams();
			ViewGroup.LayoutParams para_layout = adapterData.layout.getLayoutParams();
			para.height=height-3;
			para.width=width;
			para_layout.height=height;
			para_layout.width=MainActivity.screenWidth;
			convertView.setTag(adapterData);
		} else
			adapterData = (AdapterData) convertView.getTag();
		// The default logo is reset so a recycled row never shows the previous item's logo while
		// the new one loads.
		adapterData.image.setImageResource(R.drawable.icon_default);
		// The cache path combines m_iIndexId and m_iBriefId, giving each item its own logo.dm
		// file.
		String sLocalImage = CommonUtil.getSuitableDir(context) + "/" + newItem.m_iIndexId + "/" + newItem.m_iBriefId + "/" + "logo.dm";
		AsyncImageLoader.getInstance().loadDrawable(newItem.m_sLogoUrl,sLocalImage, adapterData.image);
		adapterData.title.setText(newItem.m_sTitle);
		adapterData.content.setText(newItem.m_sContent);
		// Larger text and a 4-line content limit apply only when screenHeight exceeds 899; because
		// the condition depends only on the screen, every row gets the same setting.
		if (MainActivity.screenHeight > 899) {
			adapterData.title.setTextSize(18);
			adapterData.content.setTextSize(16);
			adapterData.content.setMaxLines(4);
		}
		adapterData.upTime.setText("更新时间："+ newItem.m_sUpdateTime);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click replaces ConstantsUtil.task with a new loader; the completion
				// listener ignores the result and passes the captured newItem to the detail
				// screen.
				ConstantsUtil.task = new AsyncDataLoader(context,"get_third");  
	            ConstantsUtil.task.execute(newItem);  
	          
	            ConstantsUtil.task.setLoadDataComplete(new AsyncDataLoader.isLoadDataListener() {  
	              
	                @Override  
	                public void loadComplete(Object result) { 
	                	Intent intent = new Intent(context,CategoryDetailActivity.class); 
	    				Bundle bundle = new Bundle();
	    				bundle.putSerializable("briefdate",newItem);
	    				intent.putExtras(bundle);
	    				context.startActivity(intent);
	                }  
	            });  
				
			}
		});
		return convertView;
	}

	class AdapterData {
		LinearLayout  layout;
		ImageView image;
		TextView title;
		TextView content;
		TextView upTime;
	}
	
	/**
	 * Dismisses newsdialog and opens CategoryDetailActivity, expecting msg.obj to be a BriefItem.
	 */
	@SuppressLint("HandlerLeak")
	private   Handler handler=new Handler(){
		public void handleMessage(Message msg){
			newsdialog.dismiss();
			BriefItem newItem= (BriefItem) msg.obj;
			Intent intent = new Intent(context,CategoryDetailActivity.class); 
			Bundle bundle = new Bundle();
			bundle.putSerializable("briefdate",newItem);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	
	
}
