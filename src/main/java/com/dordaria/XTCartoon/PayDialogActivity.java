/*
 * Full-screen purchase dialog with five buttons, each placing an SMS order through SMSPaycode with
 * its own pay code. onCreate reads a string array extra and sizes the title bar and buttons from
 * MainActivity's screen size. It then initialises the SDK with app info and an IAPListener backed
 * by an IAPHandler. A click records the purchase kind in ConstantsUtil globals before the order
 * call starts.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.IAPHandler;
import com.dordaria.XTCartoon.util.IAPListener;

import sms.purchasesdk.cartoon.OnSMSPaycodeListener;
import sms.purchasesdk.cartoon.SMSPaycode;

public class PayDialogActivity extends Activity implements View.OnClickListener {

	Button monthBtn, dayBtn, hourBtn, briefBtn, detialBtn;
	LinearLayout titleBg;

	/**
	 * Filled from the "data" extra: index 0 is stored for the brief button and index 1 for the
	 * detail button, so the array must hold that many entries for those taps.
	 */
	String[] data;
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public SMSPaycode msmsPaycode;
	private IAPListener mListener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pay_dialog);
		data = getIntent().getStringArrayExtra("data");
		titleBg = (LinearLayout) findViewById(R.id.title);
		ViewGroup.LayoutParams para_title = null;
		para_title = titleBg.getLayoutParams();
		// The title is sized against a 480x800 layout: on a 480x800 screen it is 440 wide and 48
		// high.
		para_title.width = MainActivity.screenWidth * 440 / 480;
		para_title.height = MainActivity.screenHeight * 48 / 800;
		monthBtn = (Button) findViewById(R.id.month_btn);
		dayBtn = (Button) findViewById(R.id.day_btn);
		hourBtn = (Button) findViewById(R.id.hour_btn);
		briefBtn = (Button) findViewById(R.id.brief_btn);
		detialBtn = (Button) findViewById(R.id.detial_btn);

		para_title = monthBtn.getLayoutParams();
		// Each button gets 1320/5760 of the screen width, so a width of 480 gives 110; all five
		// buttons share the same width.
		para_title.width = MainActivity.screenWidth * 1320 / 5760;

		para_title = dayBtn.getLayoutParams();
		para_title.width = MainActivity.screenWidth * 1320 / 5760;

		para_title = hourBtn.getLayoutParams();
		para_title.width = MainActivity.screenWidth * 1320 / 5760;

		para_title = briefBtn.getLayoutParams();
		para_title.width = MainActivity.screenWidth * 1320 / 5760;

		para_title = detialBtn.getLayoutParams();
		para_title.width = MainActivity.screenWidth * 1320 / 5760;

		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);

		msmsPaycode = SMSPaycode.getInstance();
		// SDK setup failures are printed and ignored, so the dialog still shows and the buttons
		// stay active.
		try {
			msmsPaycode.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			msmsPaycode.smsInit(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		monthBtn.setOnClickListener(this);
		dayBtn.setOnClickListener(this);
		hourBtn.setOnClickListener(this);
		detialBtn.setOnClickListener(this);
		briefBtn.setOnClickListener(this);

	}

	public void order(Context context, OnSMSPaycodeListener listener,
			String payCode) {
		try {
			msmsPaycode.smsOrder(context, payCode, "", mListener,
					"0123456789abcdef");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// PayType codes per button are month 0, day 1, hour 2, brief 3 and detail 4; IS_DIALOG_PAY
		// is set true for every button.
		if (v == briefBtn) {
			ConstantsUtil.PayType = 3;
			ConstantsUtil.PayBriefID = data[0];
			ConstantsUtil.IS_DIALOG_PAY = true;
			order(this, mListener, "300000413002");
		} else if (v == hourBtn) {
			ConstantsUtil.PayType = 2;
			ConstantsUtil.IS_DIALOG_PAY = true;
			order(this, mListener, "300000413003");
		} else if (v == dayBtn) {
			ConstantsUtil.PayType = 1;
			ConstantsUtil.IS_DIALOG_PAY = true;
			order(this, mListener, "300000413004");
		} else if (v == monthBtn) {
			ConstantsUtil.PayType = 0;
			ConstantsUtil.IS_DIALOG_PAY = true;
			order(this, mListener, "300000413005");
		} else if (v == detialBtn) {
			ConstantsUtil.PayType = 4;
			ConstantsUtil.IS_DIALOG_PAY = true;
			ConstantsUtil.PayBriefID = data[1];
			order(this, mListener, "300000413001");
		}
	}
}
