/*
 * Feeds a GridView of search results: each cell shows a result's brief-item logo and its brief and
 * detail titles joined by a space. A tap on a cell opens one of two reader activities, chosen by
 * the global ConstantsUtil.READ_MOAD at the moment of the tap, and passes both items as
 * serializable extras. Cell views are recycled through an AdapterItem holder stored under the
 * tag_first tag.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.ResultItem;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter{
	
	private SearchActivity context;
	/**
	 * Backing list read by position on every adapter call; only the caller's list reference is
	 * kept, so changes to that list show once the grid is refreshed.
	 */
	private List<ResultItem> date;
	
	public SearchGridAdapter(SearchActivity context,List<ResultItem> date,GridView gridView){
		
		this.context=context;
		this.date=date;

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
		// Ids are plain positions, with no id taken from the result itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ResultItem itemData=date.get(position);
		
		AdapterItem adapterItem=null;
		
		// Child views are inflated and looked up only for a new cell; a recycled convertView
		// already carries its holder under tag_first.
		if(convertView==null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
			adapterItem=new AdapterItem();
			adapterItem.image=(ImageView)convertView.findViewById(R.id.category_img);
			adapterItem.name=(TextView)convertView.findViewById(R.id.category_name);
			convertView.setTag(R.id.tag_first, adapterItem);
			
		}else{
			adapterItem=(AdapterItem)convertView.getTag(R.id.tag_first);
		}
		
		// Reset to the default icon first, so a recycled cell does not keep the previous result's
		// logo while the new one loads.
		adapterItem.image.setImageResource(R.drawable.icon_default);
		// Cache path is <suitable dir>/<indexId>/<briefId>/logo.dm, e.g. index 3 and brief 17 give
		// .../3/17/logo.dm, handed to the loader with the remote logo URL.
		String	sLocalImage = CommonUtil.getSuitableDir(context) + "/" + itemData.m_BriefItem.m_iIndexId + "/" + itemData.m_BriefItem.m_iBriefId + "/" + "logo.dm";
		AsyncImageLoader.getInstance().loadDrawable(itemData.m_BriefItem.m_sLogoUrl,sLocalImage,adapterItem.image);
		adapterItem.name.setText(itemData.m_BriefItem.m_sTitle + " " +itemData.m_DetailItem.m_sTitle);
		
		
		convertView.setTag(R.id.tag_second, position);
		// A new listener is attached on each bind and captures itemData, so a recycled cell opens
		// the result it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				
				Intent intent=null;
				// The mode is read when the tap happens, so a change made in settings applies to
				// cells already on screen.
				if(ConstantsUtil.READ_MOAD==ConstantsUtil.READ_VERTICAL){
				  intent= new Intent(context, ImageDetailActivity.class);
				 }else{
					 intent = new Intent(context, ImageDetailActivity2.class);
				 }
				
				// The reader gets the two items under the keys brief_item and detail_item.
				Bundle bundle = new Bundle();
				bundle.putSerializable("brief_item",itemData.m_BriefItem);
				bundle.putSerializable("detail_item",itemData.m_DetailItem);
				intent.putExtras(bundle);
				
				context.startActivity(intent);
				
			}
		});
		return convertView;
	
	}

}
