// Stand-in for the caller-show (CaiYin) service SDK, which can't be had: a plain screen that says
// the service is not here.
package com.cmdm.phone.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaiYinWapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("彩印服务不可用");
		setContentView(text);
	}
}
