/*
 * Shows the navigation grid: a four-column GridView filled from LoadingActivity.nineData, where
 * each cell shows an item's title and icon and opens the item's url through CommonUtil.openView
 * when clicked. An icon is first read from a cache file named after the cell position under
 * CommonUtil.getSuitableDir, if that file exists. AsyncImageLoader is then given the iconUrl, that
 * same path and the ImageView to fill.
 */
package com.dordaria.XTCartoon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.NineItem;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtil;
import com.dordaria.XTCartoon.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SurroundNaviLayout {

	
	private Context context;
	private View view;
	private GridView gridView;

	
	public SurroundNaviLayout(Context context) {
		this.context=context;
		initUI();
	}
	public View toView(){
		return view;
	}
	private void initUI() {
		view=LayoutInflater.from(context).inflate(R.layout.surr_navi_layout, null);
		gridView=(GridView)view.findViewById(R.id.navi_grid);
		gridView.setNumColumns(4);
		// nineData is read once when the grid is built; a null list yields an empty grid through
		// the adapter constructor.
		Adapter adapter=new Adapter(LoadingActivity.nineData);
		gridView.setAdapter(adapter);
	}
	
	

	public class Adapter extends BaseAdapter {
		private ArrayList<NineItem> data ;

		public Adapter(ArrayList<NineItem> data) {
			// Null is replaced by an empty list so getCount returns 0 instead of throwing.
			this.data = data==null?(new ArrayList<NineItem>()):data;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public NineItem getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View-holder pattern: an Item is stored as the tag on first inflate and reused for
			// recycled cells, so lookups and icon sizing run once per new cell.
			Item adapterItem;
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.surr_grid_item, null);
				adapterItem=new Item();
				adapterItem.img=(ImageView)convertView.findViewById(R.id.img);
				ViewGroup.LayoutParams para=adapterItem.img.getLayoutParams();
				// Icon size is in raw pixels: a screen 720 wide gets 128x128, one 480 wide gets
				// 96x96.
				if(MainActivity.screenWidth>560){
					para.height=128;
					para.width=128;
				}else{
					para.height=96;
					para.width=96;
				}
				adapterItem.name=(TextView)convertView.findViewById(R.id.name);
				adapterItem.itemLayout=(LinearLayout)convertView.findViewById(R.id.iter_layout);
				convertView.setTag(adapterItem);
			}else{
				adapterItem=(Item)convertView.getTag();
			}
			
			// cached icon: <dir>/nine/<position>.dm, dropped when online so it is fetched again
			adapterItem.img.setImageResource(R.drawable.navi_icon_default);
			String sLocalImage = CommonUtil.getSuitableDir(context) + "/"+ "nine/" + position + ".dm";
		    // Without a cached file the default icon set above stays until the async load replaces
		    // it, which also stops a recycled cell showing the previous position's image.
		    if(FileUtil.FileExist(sLocalImage)){
		    	adapterItem.img.setImageDrawable(loadImageFromLocal(sLocalImage));
		    	if(ConstantsUtil.NET_STATE){
					  FileUtil.DeleteFile(sLocalImage);
		    	}
		    }
			adapterItem.name.setText(data.get(position).title);
			// The loader gets the remote iconUrl, the position-keyed cache path and the target
			// view.
			AsyncImageLoader.getInstance().loadDrawable(data.get(position).iconUrl, sLocalImage, adapterItem.img);
			// The position is stored as a tag and read at click time, so a recycled cell opens the
			// url of the position it currently shows.
			adapterItem.itemLayout.setTag(position);
			// Background is reset to transparent on every bind.
			adapterItem.itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			adapterItem.itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CommonUtil.openView(context, data.get((Integer)v.getTag()).url);
				}
			});
			return convertView;
		}
		class Item{
			ImageView img;
			TextView name;
			LinearLayout itemLayout;
		}
	}
	/**
	 * Opens the file as a stream, decodes it with Drawable.createFromStream and then closes the
	 * stream; a missing file is only logged, leaving the stream null.
	 */
	private Drawable loadImageFromLocal(String sLocalImage) {
		LogUtil.Log("in loadImageFromLocal:" + sLocalImage);
        InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sLocalImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        Drawable drawable = Drawable.createFromStream(inputStream , "src");   
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
	}
}
