/*
 * Fills the version line from the app name and the VERSION constant, titles the shared header bar,
 * and turns the header's left icon into a back button that finishes this screen.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.XTCartoon.util.ConstantsUtil;

/**
 * 版本信息
 */
public class VersionInformationActivity extends Activity {

	private ImageView iv_headLeft;
	private TextView tv_headTitle;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version_information);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// The version line is the name, a space, "V" and then the constant, with no other
		// separator.
		tv_version.setText(getString(R.string.app_name) + " V" + ConstantsUtil.VERSION);
		tv_headTitle = (TextView) findViewById(R.id.tv_headTitle);
		tv_headTitle.setText("版本信息");
		iv_headLeft = (ImageView) findViewById(R.id.iv_headLeft);
		iv_headLeft.setVisibility(View.VISIBLE);
		iv_headLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that started this one without setting any
				// result.
				finish();
			}
		});
	}
}
