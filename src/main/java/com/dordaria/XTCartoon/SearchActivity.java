/*
 * Search screen that shows results in a three-column grid with two paging buttons. A search,
 * started by the search icon or the Enter key, runs DataManager.GetSearchData on a background
 * thread under a progress dialog. The SearchResult is posted to a handler, which swaps in a new
 * adapter and dismisses the dialog. The query text is kept in searchWord so paging requests reuse
 * it. gridData holds the page shown now, and its page number and count decide whether each paging
 * button fetches anything.
 */
package com.dordaria.XTCartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.SearchResult;
import com.dordaria.XTCartoon.util.CustomToast;

@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText inputEdit;
	private ImageView iv_return, iv_serch;
	private GridView gridView;
	private SearchGridAdapter adapter;
	private Button nBtn, pBtn;
	/**
	 * Starts as an empty SearchResult so the grid and the paging checks have data before the first
	 * search.
	 */
	private SearchResult gridData;
	private ProgressDialog newsdialog;
	private String searchWord;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);
		gridView = (GridView) findViewById(R.id.search_grid);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_serch = (ImageView) findViewById(R.id.iv_serch);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		nBtn = (Button) findViewById(R.id.next_btn);
		pBtn = (Button) findViewById(R.id.prior_btn);
		gridData = new SearchResult();
		adapter = new SearchGridAdapter(this, gridData.m_lResultItem, gridView);
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		iv_return.setOnClickListener(this);
		iv_serch.setOnClickListener(this);
		nBtn.setOnClickListener(this);
		pBtn.setOnClickListener(this);
		// Enter starts a search only on ACTION_DOWN, so one press searches once; returning false
		// lets the EditText handle the key too.
		inputEdit.requestFocus(); 
		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchClick();
				}
				return false;
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * grid and the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			gridData = (SearchResult) msg.obj;
			adapter = new SearchGridAdapter(SearchActivity.this,
					gridData.m_lResultItem, gridView);
			gridView.setAdapter(adapter);
			newsdialog.dismiss();
		}
	};


	private void searchClick() {
		hideKeyBoard();
		if (inputEdit.getText().toString().equals("")
				|| inputEdit.getText().toString() == null) {
			CustomToast.showToast(SearchActivity.this, "内容不能为空！", 1000);
		} else {
			// A dialog is created per request and stored in newsdialog, which the handler
			// dismisses when the result arrives.
			newsdialog = new ProgressDialog(SearchActivity.this);
			newsdialog.show();
			newsdialog.setMessage("搜索中...");
			new Thread(new Runnable() {
				public void run() {
					// The query is saved before page "1" is fetched, so the paging buttons later
					// ask for the same word.
					searchWord = inputEdit.getText().toString();
					SearchResult data = DataManager.getInstance(
							SearchActivity.this).GetSearchData(
							inputEdit.getText().toString(), "1");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	private void hideKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);  
	}
	public void onClick(View v) {
		if (v == iv_return) {
			finish();
		} else if (v == iv_serch) {
			searchClick();
		} else if (v == nBtn) {
			// Asks for the previous page only when there are several pages and the current one is
			// past 1. On page 3 of 5, m_iPageNo - 1 + "" evaluates to 2 and then to "2".
			if (gridData.m_iPageCount > 1 && gridData.m_iPageNo > 1) {
				newsdialog = new ProgressDialog(SearchActivity.this);
				newsdialog.show();
				newsdialog.setMessage("加载中...");
				new Thread(new Runnable() {
					public void run() {
						SearchResult data = DataManager.getInstance(
								SearchActivity.this).GetSearchData(
								searchWord, gridData.m_iPageNo - 1 + "");
						Message msg = new Message();
						msg.what = 0;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}).start();
			}
		} else if (v == pBtn) {
			// Asks for the next page only while the current page is below the page count; on page
			// 2 of 5, m_iPageNo + 1 + "" requests "3".
			if (gridData != null && gridData.m_iPageCount > 1
					&& gridData.m_iPageCount > gridData.m_iPageNo) {
				newsdialog = new ProgressDialog(SearchActivity.this);
				newsdialog.show();
				newsdialog.setMessage("加载中...");
				new Thread(new Runnable() {
					public void run() {
						SearchResult data = DataManager.getInstance(
								SearchActivity.this).GetSearchData(
								searchWord, gridData.m_iPageNo + 1 + "");
						Message msg = new Message();
						msg.what = 0;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}).start();
			}
		}
	}
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		} catch (Exception ex) {
		}
	}
}
