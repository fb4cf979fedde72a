/*
 * The activity is the click listener for both buttons; onClick tells them apart by comparing view
 * identity against the two stored fields.
 */
package com.dordaria.XTCartoon.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.dordaria.XTCartoon.R;

/**
 * 退出确认: 确定 answers RESULT_OK to MainActivity (which then finishes), 取消 only closes the dialog.
 */
public class ExitDialogActivity extends Activity implements OnClickListener {

	private Button btn_ok, btn_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit_dialog);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_ok.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel sets nothing, so the caller receives the default RESULT_CANCELED and does not
		// exit.
		if (v == btn_ok) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
