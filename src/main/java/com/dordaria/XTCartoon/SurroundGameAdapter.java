/*
 * Builds one game entry view rather than a list adapter: the constructor inflates the item layout
 * and scales its parts to the screen, then sizes the rating bar, then fills in the game's data, in
 * that order, because the later steps use the views found by initUI. Cached images named by the
 * item's position are shown at once, deleted when the network flag is set, and requested again
 * from their URLs through AsyncImageLoader. The description switches between 3 and 10 lines, and
 * the download button opens the game's file URL, reports the click and records the item in the
 * package database.
 */
package com.dordaria.XTCartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Db.DBPackges;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtil;
import com.dordaria.XTCartoon.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SurroundGameAdapter{
	
	private GameItem aItem;
	private Context context;
	private View gameLayout;
	RelativeLayout logoBg;
	ImageView img;
	ImageView bigImg;
	TextView name;
	TextView tv_openOrClose;
	LinearLayout txtBg;
	RatingBar rb;
	TextView verion;
	TextView language;
	TextView size;
	Button moreBtn;
	Button freeBtn;
	TextView content;
	private int position;
	/**
	 * Whether the description is expanded; both toggle views share it, so they stay in step.
	 */
	private boolean moreFlag=false;
	
	public SurroundGameAdapter(Context context,GameItem aItem,int position){
		this.context=context;
		this.aItem=aItem;
		this.position=position;
		initUI();
		initStart();
		initData();
	}
    //外部类接口
	public View toView() {
		
		return gameLayout;
	}
	//初始化UI界面
	public void initUI() {
		

		gameLayout=LayoutInflater.from(context).inflate(R.layout.surr_grid3_item, null);
		logoBg=(RelativeLayout)gameLayout.findViewById(R.id.logo_bg);
		img=(ImageView)gameLayout.findViewById(R.id.img);
		bigImg=(ImageView)gameLayout.findViewById(R.id.big_img);
		name=(TextView)gameLayout.findViewById(R.id.name);
		tv_openOrClose=(TextView)gameLayout.findViewById(R.id.tv_openOrClose);
		txtBg=(LinearLayout)gameLayout.findViewById(R.id.txbg_layout);
		rb=(RatingBar)gameLayout.findViewById(R.id.rb);
		verion=(TextView)gameLayout.findViewById(R.id.version);
		language=(TextView)gameLayout.findViewById(R.id.language);
		size=(TextView)gameLayout.findViewById(R.id.size);
		moreBtn=(Button)gameLayout.findViewById(R.id.more_btn);
		freeBtn=(Button)gameLayout.findViewById(R.id.free_download);
		content=(TextView)gameLayout.findViewById(R.id.content);
        //改变size
		ViewGroup.LayoutParams para = logoBg.getLayoutParams();
		para.width=MainActivity.screenWidth;
		// Sizes scale from a 480x800 reference, e.g. on a 720x1280 screen the logo strip is
		// 1280*98/800 = 156 pixels high and the icon 720*86/480 = 129 wide by 1280*86/800 = 137
		// high.
		para.height=MainActivity.screenHeight*98/800;
		
		ViewGroup.LayoutParams para2 = img.getLayoutParams();
		para2.width=MainActivity.screenWidth*86/480;
		para2.height=MainActivity.screenHeight*86/800;
		
		ViewGroup.LayoutParams para3 = txtBg.getLayoutParams();
		para3.width=MainActivity.screenWidth;
		para3.height=MainActivity.screenHeight*39/800;
		

		ViewGroup.LayoutParams para5 = bigImg.getLayoutParams();
		para5.width=MainActivity.screenWidth;
		para5.height=MainActivity.screenHeight*280/800;
	}
	public void initStart() {
		//按星级图片的高度设置评分条高度
		Bitmap ratingbar=BitmapFactory.decodeResource(context.getResources(), R.drawable.ratingbar_empty);  
		int ratingBarHeight=ratingbar.getHeight();
        android.widget.LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) rb.getLayoutParams(); 
        // Both the layout height and the minimum height are set, so the bar is not measured
        // smaller than the star image.
        params.height=ratingBarHeight;
        rb.setLayoutParams(params); 
        rb.setMinimumHeight(ratingBarHeight); 
        // The star value goes in as raw progress, so it is read against the bar's maximum from the
        // layout.
        rb.setProgress(aItem.star);
	}
	public void initData() {
		

		// Cache paths come from the list position, e.g. position 2 maps to .../game/logo/2.dm and
		// .../game/img/2.dm.
		String sLocalImage = CommonUtil.getSuitableDir(context) + "/" + "game/" + "logo/"+ position+ ".dm";
		String sLocalImage2 = CommonUtil.getSuitableDir(context) + "/" + "game/" + "img/"+position + ".dm";
		
		// A cached file is shown straight away and, when ConstantsUtil.NET_STATE is set, deleted
		// afterwards; the loader calls below run either way with the same paths.
		if(FileUtil.FileExist(sLocalImage)){
			img.setImageDrawable(loadImageFromLocal(sLocalImage));
			if(ConstantsUtil.NET_STATE){FileUtil.DeleteFile(sLocalImage);}
		}
		if(FileUtil.FileExist(sLocalImage2)){
			bigImg.setImageDrawable(loadImageFromLocal(sLocalImage2));
			if(ConstantsUtil.NET_STATE){FileUtil.DeleteFile(sLocalImage2);}
		}
		AsyncImageLoader.getInstance().loadDrawable(aItem.imageUrl,sLocalImage2,bigImg);
		AsyncImageLoader.getInstance().loadDrawable(aItem.iconUrl,sLocalImage,img);

		name.setText(aItem.title);
		verion.setText("版本："+aItem.version);
		language.setText("语言："+aItem.language);
		size.setText("大小："+aItem.size);
		moreBtn.setBackgroundResource(R.drawable.btn_open);
		
		
		content.setText(aItem.content);
		View.OnClickListener clickListener=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// First tap expands to 10 lines and shows the close state; the next tap returns to
				// 3 lines and the open state.
				if(!moreFlag){
					content.setMaxLines(10);
					moreBtn.setBackgroundResource(R.drawable.btn_close);
					tv_openOrClose.setText(R.string.close);
					moreFlag=true;
				}else{
					content.setMaxLines(3);
					moreBtn.setBackgroundResource(R.drawable.btn_open);
					tv_openOrClose.setText(R.string.open);
					moreFlag=false;
				}
				
			}
			
		};
		tv_openOrClose.setOnClickListener(clickListener);
		moreBtn.setOnClickListener(clickListener);
		
		freeBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Opens the file URL, reports a click for this item in AdvertId and Type tags,
				// then adds the item to the package database, opening and closing it around the
				// single insert.
				CommonUtil.openView(context, aItem.fileUrl);
				String reportContent = "<AdvertId>"
						+ aItem.id
						+ "</AdvertId>"
						+ "<Type>" + "click" + "</Type>";
				
				DataManager.getInstance(context).ReportSurround(reportContent, ConstantsUtil.GAME_REPORT_TYPE);
				
				DBPackges.PackgeManger(context).open();
				DBPackges.PackgeManger(context).add(aItem);
				DBPackges.PackgeManger(context).close();
			}
			
		});
		
		
	}
	/**
	 * Decodes the file into a drawable and closes the stream afterwards; if the file cannot be
	 * opened, the stack trace is printed and a null stream is passed to createFromStream.
	 */
	private Drawable loadImageFromLocal(String sLocalImage)
	{
		LogUtil.Log("in loadImageFromLocal:"+sLocalImage);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sLocalImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(inputStream, "src");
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
