/*
 * Builds, once per process, a view with three tappable rows, sizes each row to the full screen
 * width, and handles their taps. The settings row swaps MainActivity's body frame to the settings
 * view. The other two rows start activities with the context kept from the first creation.
 */
package com.dordaria.XTCartoon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cmdm.phone.ui.CaiYinWapActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

public class MoreLayout implements View.OnClickListener {
	private LinearLayout btn_setting, btn_about,btn_caiyin;
	private View more;
	/**
	 * Single shared instance; later getInstance calls ignore their context argument.
	 */
	private static MoreLayout moreLayout;
	private Context context;

	public static MoreLayout getInstance(Context context) {
		if (moreLayout == null) {
			moreLayout = new MoreLayout(context);
		}
		return moreLayout;
	}

	private MoreLayout(Context context) {
		this.context = context;
		initUI();
	}

	public View toView() {
		return more;
	}

	public void initUI() {
		more = LayoutInflater.from(context).inflate(R.layout.more, null);
		btn_setting = (LinearLayout) more.findViewById(R.id.btn_setting);
		btn_about = (LinearLayout) more.findViewById(R.id.btn_about);
		btn_caiyin = (LinearLayout) more.findViewById(R.id.btn_caiyin);
		
		ViewGroup.LayoutParams para_setting,para_about ,para_caiyin ;
		para_setting = btn_setting.getLayoutParams();
		para_about = btn_about.getLayoutParams();
		para_caiyin =btn_caiyin.getLayoutParams();
		para_setting.width = MainActivity.screenWidth;
		// Height scales from a 480-wide layout: a width of 480 gives 100 and 720 gives 150, with
		// integer division truncating.
		para_setting.height = MainActivity.screenWidth * 100 / 480 ;
		para_about.width = MainActivity.screenWidth ;
		para_about.height = MainActivity.screenWidth * 100 / 480 ;
		para_caiyin.width = MainActivity.screenWidth ;
		para_caiyin.height = MainActivity.screenWidth * 100 / 480 ;
		btn_setting.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_caiyin.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btn_setting) {
			// The callback type is set first, then the body frame is emptied before the settings
			// view is added, so only one child shows.
			ConstantsUtil.CALL_BACK_TYPE = ConstantsUtil.CALL_BACK_SETTING;
			MainActivity.getInstance().bodyFram.removeAllViews();
			MainActivity.getInstance().bodyFram.addView(MainActivity
					.getInstance().setting.toView());
		} else if (v == btn_about) {
			Intent intent = new Intent(context,CompanyDetialActivity.class);			
			context.startActivity(intent);
		}else if (v == btn_caiyin) {
			Intent intent = new Intent();
			intent.setClass(context,CaiYinWapActivity.class );
			context.startActivity(intent);
		}
	}
}
