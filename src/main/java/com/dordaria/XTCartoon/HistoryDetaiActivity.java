/*
 * Shows one history record in detail: a header with logo, title, update time, serial state,
 * category and a popularity rating, above a ListView of its episodes fed by MhChildListAdapter.
 * onCreate stores the instance in the static context field, then initDate reads the record, click
 * type and list index from the launching Intent's extras, and only then does initUI bind the
 * views, since initUI relies on item, strState, height and width already being set. updateUI
 * refreshes the current adapter, while updateUI2 rebuilds it from the DataManager history entry at
 * the saved index.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;

/**
 * 类描述：历史下载界面
 */
public class HistoryDetaiActivity extends Activity implements View.OnClickListener {

	private ListView listView ;//历史列表
	private MhChildListAdapter adapter ;
	public DetailRecord item;//历史节目详情
	private int type; //list点击类型
	/**
	 * Index of this record in the history list; updateUI2 uses it to fetch the record again from
	 * DataManager's history.
	 */
	private int postion=0;//历史列表位置
	private ImageView img;// 动漫图片
	private TextView title;//动漫名称
	private TextView upTime;//更新时间
	private ImageView ivBack;//返回键
	private RelativeLayout rl_search ;//搜索
	private TextView categoryTitle ;//动漫分类
	private TextView state;//状态
	private TextView popularity;//人气：
	private RatingBar rb ;//人气条
	private RelativeLayout titleLayout;
	/**
	 * Holds the most recently created instance, until it is destroyed, so the episode adapter and
	 * other screens can reach this page through getInstance().
	 */
	public static HistoryDetaiActivity context;
	/**
	 * Starts as the brief item's search text; initUI strips the state word from it and shows what
	 * remains as the category.
	 */
	private String strState ;
	 /**
	  * A quarter of the screen height, used for both the header layout and the logo.
	  */
	 private int height ;
	 /**
	  * Four fifths of height, so on a 1280-pixel-high screen height is 320 and width is 256.
	  */
	 private int width ;

	 public static  HistoryDetaiActivity getInstance() {
			return context;
		
		}
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView; requesting it after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_detail);
		// Set before initDate and initUI because initUI passes HistoryDetaiActivity.context to
		// CommonUtil.getSuitableDir.
		context = this;
		initDate();
		initUI();
	}
	
	 /**
	  * The launching Intent must carry extras under "favoritedate", "type" and "index"; with no
	  * extras getExtras returns null and the first lookup throws.
	  */
	 public void initDate(){
		 height = MainActivity.screenHeight/4;
		 width  = height*4/5 ;
		Intent intent = this.getIntent();
		 Bundle bundle = intent.getExtras();
		 item = (DetailRecord) bundle.getSerializable("favoritedate");
		 type = bundle.getInt("type");
		 postion = bundle.getInt("index");
		 adapter  = new MhChildListAdapter(HistoryDetaiActivity.this, item,type,postion);
		 strState = item.m_BriefItem.m_sSearch;
	
	 }
	 /**
	  * Only tells the existing adapter its data changed; it does not reload the record.
	  */
	 public void updateUI(){
		 adapter.notifyDataSetChanged();
	 }
	 
	 /**
	  * Replaces the adapter with one built from the current DataManager history entry at postion
	  * and attaches it, so initUI must have run and postion must still be inside the history list.
	  */
	 public void updateUI2(){
		 adapter  = new MhChildListAdapter(HistoryDetaiActivity.this, DataManager.getInstance(context).GetHistory().get(postion),type,postion);
	 	 adapter.notifyDataSetChanged();
	 	listView.setAdapter(adapter );
	 }
	 
	/**
     * UI初始化
     */
	public void initUI(){
		titleLayout=(RelativeLayout) findViewById(R.id.title_layout);
		img=(ImageView) findViewById(R.id.img_logo);
		title=(TextView) findViewById(R.id.title);
		upTime=(TextView) findViewById(R.id.uptime);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		rl_search=(RelativeLayout) findViewById(R.id.rl_search);
		listView=(ListView) findViewById(R.id.collect_list);
		state=(TextView) findViewById(R.id.state);
		categoryTitle=(TextView) findViewById(R.id.category_title);
		popularity=(TextView) findViewById(R.id.popularity);
		rb=(RatingBar) findViewById(R.id.rb);
		//动态布局

		ViewGroup.LayoutParams para_layout;
		ViewGroup.LayoutParams para_img;
		para_layout = titleLayout.getLayoutParams();
		para_img = img.getLayoutParams();

		// Layout params are changed in place before the first layout pass, so no setLayoutParams
		// call is needed here.
		para_layout.width = MainActivity.screenWidth;
		para_layout.height = height;
		para_img.width = width;
		para_img.height = height;

		 
		// Text containing "连载中" means ongoing and that word is removed; any other text is shown as
		// finished with "已完结" removed, so "热血连载中" yields category "热血".
		if(strState.indexOf("连载中")!=-1){
			 strState=strState.replaceAll("连载中", "");
			 state.setText("状态：连载中");

		}else{
			strState=strState.replaceAll("已完结", "");
			state.setText("状态：已完结");
		}
		categoryTitle.setText("类别："+strState);
		// The empty-star drawable is decoded only to read its pixel height, which then fixes the
		// rating bar's height to the star image.
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_empty);
		int imageHeight = image.getHeight();
		// This cast requires the rating bar's parent to be a LinearLayout; any other parent would
		// throw ClassCastException.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) rb.getLayoutParams();
		params.height = imageHeight;
		rb.setLayoutParams(params);
		rb.setMinimumHeight(imageHeight);
		// m_sPopular must hold a whole number; any other text makes Integer.valueOf throw
		// NumberFormatException.
		rb.setProgress(Integer.valueOf(item.m_BriefItem.m_sPopular));
		// Heights of 1024 or more keep the text sizes from the layout.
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
		String sDir = CommonUtil.getSuitableDir(HistoryDetaiActivity.context);
		// The default icon is set as background first, so something shows until the loader fills
		// the image.
		img.setBackgroundResource(R.drawable.icon_default);
		// The logo is cached per series under the storage dir as index id, then brief id, then
		// logo.dm; the loader gets both this path and the remote URL.
		String sLocalImage = sDir + "/" + item.m_BriefItem.m_iIndexId + "/" + item.m_BriefItem.m_iBriefId + "/" + "logo.dm";
			AsyncImageLoader.getInstance().loadDrawable(item.m_BriefItem.m_sLogoUrl, sLocalImage, img);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		} catch (Exception ex) {
		}
	}
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields.
		if(ivBack==v){
			finish();
		}
		else if(v == rl_search){
			Intent intent = new Intent(context,SearchActivity.class);
			context.startActivity(intent);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The recommend page is refreshed first, which needs MainActivity's instance and its
		// recommend page to exist.
		MainActivity.getInstance().recommend.upDataUI();
		// The static reference is cleared only if it still points here, so a newer instance
		// created before this one is destroyed keeps its own.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
	
}
