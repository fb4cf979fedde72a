/*
 * Shows an about screen without a title bar, with the app name and version as its title, two fixed
 * lines of text, and an OK button that finishes the activity.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordaria.XTCartoon.util.ConstantsUtil;

public class about extends Activity{
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title joins the app name, " V" and ConstantsUtil.VERSION, so a version of 1.2 reads
        // "<name> V1.2".
        tvTitle.setText(getString(R.string.app_name) + " V" + ConstantsUtil.VERSION);
        
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setText("示例公司\n\n");
        
        TextView tvQueen = (TextView) findViewById(R.id.tvQueen);
        tvQueen.setText("www.studio.example\n\n");
        
        
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
}
