/*
 * Shows the detail screen for one comic passed in by the launching intent. initDate reads the
 * serialized DetailRecord and the type and index extras, then builds the chapter list adapter.
 * initUI then sizes the header and cover, splits the serial status out of the search text, scales
 * the text to the screen height and starts loading the cover image. The latest instance is exposed
 * statically so other code can call updateUI to refresh the list. Destroying the screen makes the
 * main activity's recommend page redraw.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;

public class FavoriteDetaiActivity extends Activity implements OnClickListener{
	private RelativeLayout titleLayout;
	private RelativeLayout rl_search;
	private TextView title;
	private TextView upTime;
	private TextView categoryTitle;
	private TextView popularity;
	private ImageView ivBack;
	private ListView listView;
	private ImageView img;
	/**
	 * Most recently created instance, returned by getInstance; it is null before any instance
	 * exists and after that instance is destroyed.
	 */
	public static FavoriteDetaiActivity context;
	public DetailRecord item;
	private MChileListAdapter adapter;
	private TextView state;
	private RatingBar rb;
	private int height;
	private int width;
	private String strState;
	private int type,postion;
	public static FavoriteDetaiActivity getInstance() {
		return context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_detail);
		context = this;
		initDate();
		initUI();
	}
	public void initDate() {
		// The header is a quarter of the screen height, and the cover is four fifths as wide as it
		// is high. For example, a screen 1280 high gives height 320 and width 320*4/5 = 256.
		height=MainActivity.screenHeight/4;
		width=height*4/5;
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The caller must supply "favoritedate". A missing extras bundle or record makes a later
		// dereference throw, while missing "type" or "index" read as 0.
		item=(DetailRecord) bundle.getSerializable("favoritedate");
		type=bundle.getInt("type");
		postion=bundle.getInt("index");
		adapter=new MChileListAdapter(this, item, type, postion);
		// This text holds both the status word and the category name, and initUI separates the
		// two.
		strState=item.m_BriefItem.m_sSearch;
	}
	public void updateUI(){
		adapter.notifyDataSetChanged();
	}
	public void initUI() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		img=(ImageView)findViewById(R.id.img_logo);
		title = (TextView) findViewById(R.id.title);
		upTime = (TextView) findViewById(R.id.uptime);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		listView = (ListView) findViewById(R.id.collect_list);
		state = (TextView) findViewById(R.id.state);
		categoryTitle = (TextView) findViewById(R.id.category_title);
		popularity = (TextView)findViewById(R.id.popularity);
		rb = (RatingBar)findViewById(R.id.rb);
		android.view.ViewGroup.LayoutParams para_layout = titleLayout.getLayoutParams();
		android.view.ViewGroup.LayoutParams para_img = img.getLayoutParams();
		para_layout.width =MainActivity.screenWidth;
		para_layout.height =height;
		para_img.width =width;
		para_img.height =height;
		// If the serialising marker is present, it is removed and the status reads as ongoing.
		// Otherwise the finished marker is stripped and the status reads as finished, even when
		// neither word occurs. Whatever remains becomes the category, so "热血连载中" gives category
		// "热血".
		if(strState.indexOf("连载中")!=-1){
			strState = strState.replaceAll("连载中", "");
			state.setText("状态：连载中");
		}else{
			strState = strState.replaceAll("已完结", "");
			state.setText("状态：已完结");
		}
		categoryTitle.setText("类别：" + strState);
		Bitmap ratingbar = BitmapFactory.decodeResource(this.getResources(), R.drawable.ratingbar_empty);
		int ratingBarHeight = ratingbar.getHeight();
		// The bar's layout height and minimum height are both pinned to the decoded height of the
		// empty-star drawable.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rb.getLayoutParams();
		params.height = ratingBarHeight;
		rb.setLayoutParams(params); 
		rb.setMinimumHeight(ratingBarHeight);
		// Popularity is stored as text and parsed directly into the progress value; non-numeric
		// text throws NumberFormatException.
		rb.setProgress(Integer.valueOf(item.m_BriefItem.m_sPopular));
		// A height of 1024 and above keeps the text sizes from the layout.
		if(MainActivity.screenHeight<950){
			title.setTextSize(16);
			upTime.setTextSize(14);
			state.setTextSize(14);
			popularity.setTextSize(14);
		}else if(950<=MainActivity.screenHeight&&MainActivity.screenHeight<1024){
			title.setTextSize(17);
			upTime.setTextSize(15);
			state.setTextSize(15);
			popularity.setTextSize(15);
		}
		title.setText(item.m_BriefItem.m_sTitle);
		upTime.setText("更新："+item.m_BriefItem.m_sUpdateTime);
		ivBack.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		listView.setAdapter(adapter);
		img.setBackgroundResource(R.drawable.icon_default);
		// The cached cover path is the app directory followed by index id, brief id and logo.dm.
		// The loader gets both this path and the remote URL, and the default icon is set as the
		// background first.
		String sLocalImage=CommonUtil.getSuitableDir(context)+"/"+item.m_BriefItem.m_iIndexId+"/"+item.m_BriefItem.m_iBriefId+"/logo.dm";
		AsyncImageLoader.getInstance().loadDrawable(item.m_BriefItem.m_sLogoUrl, sLocalImage, img);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onClick(View v) {
		if(ivBack==v){
			finish();
		} else if (v == rl_search) {
			Intent intent=new Intent(context,SearchActivity.class);
			context.startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		// Redraws the main activity's recommend page when this screen closes;
		// MainActivity.getInstance() must be non-null at this point.
		MainActivity.getInstance().recommend.upDataUI();
		// The static reference is cleared only if it still points here, so a newer detail screen
		// keeps its own reference.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
}
