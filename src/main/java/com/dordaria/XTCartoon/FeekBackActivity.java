/*
 * Collects user feedback made of a rating, a contact string and free text. On submit, the text is
 * checked for emptiness and for special characters, then joined as rating-contact-text. A progress
 * dialog shows while a background thread waits three seconds. The thread then posts a message, and
 * the handler closes the dialog and reports success. The joined text is used only for the
 * emptiness check.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.util.CustomToast;
import com.dordaria.XTCartoon.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 意见反馈
 * @ClassName: FeekBackActivity
 */
public class FeekBackActivity extends Activity implements OnClickListener {

	/**
	 * 意见详细内容
	 */
	private EditText feedbackContent;

	/**
	 * 评分
	 */
	private RatingBar bar;

	/**
	 * 联系方式
	 */
	private EditText email;

	/**
	 * 返回按钮
	 */
	private ImageView iv_headLeft;

	/**
	 * 提交按钮
	 */
	private ImageView iv_headRight;

	/**
	 * 标题名称
	 */
	private TextView tv_headTitle;

	/**
	 * Created in init; it must exist before onClick shows it and before the handler dismisses it.
	 */
	private ProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedbackcontent);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == iv_headRight) {
			// Text that is only whitespace counts as empty.
			if (feedbackContent.getText().toString().trim().length() == 0) {
				CustomToast.showToast(this, "评论不能为空", 1000);
			} else if (StringUtils.checkSpecialStr(feedbackContent.getText().toString().trim())) {
				CustomToast.showToast(this, "请检查是否有非法字符！", 1000);
			} else {
				try {
					// For example, rating 3.5, contact "x" and text "hi" give "3.5-x-hi". Because
					// getRating returns a float, a rating of 4 prints as "4.0".
					String feedback = new StringBuilder(bar.getRating() + "").append("-").append(email.getText()).append("-") .append(feedbackContent.getText()).toString();
					// Re-decodes the default-charset bytes as UTF-8; on a UTF-8 default this
					// yields the same text.
					String content = new String(feedback.getBytes(), "UTF-8");
					// The joined string always contains the rating and two dashes, so this branch
					// runs whenever the checks above passed.
					if((content!=null)&&(!"".equals(content.trim())))
					{
						pd.show();
						Thread thread = new Thread() {
							public void run() {
								super.run();
								try {
									// If the sleep is interrupted, the rest of the wait is
									// skipped, but the message is still sent.
									sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msg = new Message();
								msg.what = 1;
								msg.obj = "";
								mHandler.sendMessage(msg);
							}
						};
						thread.start();
					}
					else
					{
						CustomToast.showToast(this, "请检查是否输入内容或内容长度是否大于200！", 1000);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					CustomToast.showToast(this, "请检查是否有非法字符！", 1000);
				}
				
			}
		} else if (v == iv_headLeft) {
			finish();
		}
	}

	/**
	 * @Title: init
	 * @Description: (初始化)
	 */
	public void init() {
		feedbackContent = (EditText) findViewById(R.id.edittextviewoffeedback);
		bar = (RatingBar) findViewById(R.id.rating);
		email = (EditText) findViewById(R.id.email);
		iv_headLeft = (ImageView) findViewById(R.id.iv_headLeft);
		iv_headLeft.setVisibility(View.VISIBLE);
		tv_headTitle = (TextView) findViewById(R.id.tv_headTitle);
		tv_headTitle.setText("反馈意见");
		iv_headRight = (ImageView) findViewById(R.id.iv_headRight);
		iv_headRight.setVisibility(View.VISIBLE);
		pd = new ProgressDialog(this);
		pd.setMessage("数据提交中,请稍候...");
		
		iv_headRight.setOnClickListener(this);
		iv_headLeft.setOnClickListener(this);
		
		// The rating bar's height is pinned to the decoded height of the large empty-star
		// drawable.
		Bitmap ratingbar = BitmapFactory.decodeResource(this.getResources() , R.drawable.ratingbar_empty_big);
		int ratingBarHeight = ratingbar.getHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
		params.height = ratingBarHeight;	
		bar.setLayoutParams(params); 
		bar.setMinimumHeight(ratingBarHeight);
	}

	/**
	 * Built during construction on the UI thread, so handleMessage runs there and can touch the
	 * dialog. Every message dismisses it and shows the success toast, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			pd.dismiss();
			CustomToast.showToast(FeekBackActivity.this, "反馈成功！", 1000);
		}
	};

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
