/*
 * Shows a fixed company introduction screen. onCreate inflates the layout and fills the body text
 * from the Content field. It also indents the phone label by a fraction of the screen width, sets
 * the header title and makes the left header icon close the activity.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * 公司介绍
 */
public class CompanyDetialActivity extends Activity {
	
	private ImageView iv_headLeft;
	private TextView tv_headTitle;
	private TextView phone;
	private TextView content;
	/**
	 * Body text for the content view; onCreate puts carriage returns and spaces in front of it
	 * before display.
	 */
	String Content="示例信息科技有限公司始于2003年，是中国大陆最早从事手机动漫的规模企业，是文化部、工信部动漫产业发展重点扶持对象，是文化部和财政部认证的国家级动漫企业，是中国最大的手机动漫公司。示例动漫受众广泛，动漫品牌受众超过10亿人，网络用户访问流量累计超过30亿次，手机用户访问流量累计超过8亿次，深受互联网用户和移动互联网用户的认可与支持。哇哇动漫是示例动漫开发的一款手机动漫阅读应用，致力于成为安卓系统下最好的手机漫画阅读软件，我们拥有海量正版动漫资源，数百种动漫形象和上万种动漫书，将最趣味、最恶搞、最内涵、最爆笑的动漫汇聚一堂！海报、列表、内容、高清视觉呈现，高速舒适的手机阅览模式，支持在线观看、下载、升级等功能，随时随地和朋友们分享动漫乐趣！";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_detial);
		phone=(TextView)this.findViewById(R.id.phone);
		content=(TextView)this.findViewById(R.id.content);
		content.setText("\r\r\r  "+Content);
		LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left margin is one twenty-eighth of MainActivity.screenWidth, using integer
		// division. For example, a width of 720 gives 720/28 = 25 pixels. If MainActivity has not
		// yet set the width, the margin is 0.
		lp.setMargins(MainActivity.screenWidth/28, 0, 0, 0);
		phone.setLayoutParams(lp);
		tv_headTitle = (TextView) findViewById(R.id.tv_headTitle);
		tv_headTitle.setText("公司简介");
		iv_headLeft = (ImageView) findViewById(R.id.iv_headLeft);
		iv_headLeft.setVisibility(View.VISIBLE);
		// The back icon only closes this screen and adds no result.
		iv_headLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Passes the change to the superclass. Neither orientation branch does anything, and any
	 * exception thrown here is discarded.
	 */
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

}
