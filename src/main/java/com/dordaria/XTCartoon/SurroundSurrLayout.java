/*
 * Builds a two-column grid in the same surr_navi_layout used by the navigation page, filled from a
 * fixed array of ten drawable ids, with the same name and price text in every cell. No click
 * handling is set here. Cell and image sizes scale MainActivity.screenWidth and screenHeight
 * against a 480x800 base.
 */
package com.dordaria.XTCartoon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SurroundSurrLayout {

	
	private Context context;
	private View view;
	private GridView gridView;
	
	public SurroundSurrLayout(Context context) {
		this.context=context;
		initUI();
	}
	public View toView(){
		return view;
	}
	
	private void initUI() {
		view=LayoutInflater.from(context).inflate(R.layout.surr_navi_layout, null);
		gridView=(GridView)view.findViewById(R.id.navi_grid);
		gridView.setNumColumns(2);
		Adapter adapter=new Adapter();
		gridView.setAdapter(adapter);
	}
	
	

	public class Adapter extends BaseAdapter {

		/**
		 * getCount returns this array's length, so the grid has one cell per entry and getView can
		 * index it directly.
		 */
		int[] imageID=new int[]{
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
		};
		@Override
		public int getCount() {
			return imageID.length;
		}

		@Override
		public Integer getItem(int position) {
			return imageID[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Item adapterItem;
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.surr_grid2_item, null);
				adapterItem=new Item();
				adapterItem.img=(ImageView)convertView.findViewById(R.id.img);
				adapterItem.name=(TextView)convertView.findViewById(R.id.name);
				adapterItem.price=(TextView)convertView.findViewById(R.id.price);
				adapterItem.itemLayout=(LinearLayout)convertView.findViewById(R.id.item);
				convertView.setTag(adapterItem);
			}else{
				adapterItem=(Item)convertView.getTag();
			}
			// Sizes are applied on every bind, not only on inflate; for a 720x1280 screen the
			// width is 720*224/480=336, the image height 1280*140/800=224 and the cell height
			// 1280*175/800=280, with integer division truncating.
			ViewGroup.LayoutParams para=adapterItem.img.getLayoutParams();
			para.width=MainActivity.screenWidth*224/480;
			para.height=MainActivity.screenHeight*140/800;
			ViewGroup.LayoutParams para2=adapterItem.itemLayout.getLayoutParams();
			para2.width=MainActivity.screenWidth*224/480;
			para2.height=MainActivity.screenHeight*175/800;
			
			adapterItem.img.setImageResource(imageID[position]);
			adapterItem.name.setText("游戏模型名称");
			adapterItem.price.setText("￥180");
			return convertView;
		}
		class Item{
			ImageView img;
			TextView name;
			TextView price;
			LinearLayout itemLayout;
		}
	}
}
