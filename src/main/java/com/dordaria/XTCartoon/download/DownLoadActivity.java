/*
 * Lists the download tasks in the shared database and reloads the whole list every second while
 * the screen is in front; the loop starts in onResume and stops in onPause. Tapping a row opens a
 * menu whose entries depend on whether that task is finished. Every action goes through
 * MainActivity's static download service and database, so both must be set before this screen is
 * used. The adapter reads the same list that the handler refreshes, and both run on the main
 * thread.
 */
package com.dordaria.XTCartoon.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.CustomToast;
import com.dordaria.XTCartoon.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: every task with its name, size and progress; a task opens the menu PopDownloadAdapter
 * labels.
 */
public class DownLoadActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Cleared and refilled on each refresh but never reassigned, so the adapter always reads this
	 * same list object.
	 */
	private List<DownLoadInfo> infos = new ArrayList<DownLoadInfo>();
	private DownLoadAdapter adapter;

	// 每秒刷新进度
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread: it rereads every row, redraws the list, and reposts message 0
		// one second later. This keeps the loop going until onPause removes the pending message.
		public void handleMessage(Message msg) {
			infos.clear();
			infos.addAll(MainActivity.getDBofDownload().getInfos());
			adapter.notifyDataSetChanged();
			sendEmptyMessageDelayed(0, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_main);
		listView = (ListView) findViewById(R.id.downloadview);
		adapter = new DownLoadAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the loop immediately, so the first refresh fills the list without waiting a
		// second.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		// Removing the pending message stops the one-second reload while the screen is not
		// visible.
		handler.removeMessages(0);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Final and captured by the dialog callbacks, which act on this object even if a refresh
		// replaces the list entries before a choice is made.
		final DownLoadInfo info = infos.get(position);
		// A finished task gets the DOWNLOAD_OVER menu entries; any other task, including one of
		// unknown size, gets the DOWNLOAD_ING entries.
		final PopDownloadAdapter pop = new PopDownloadAdapter(this,
				info.isOver() ? PopDownloadAdapter.DOWNLOAD_OVER : PopDownloadAdapter.DOWNLOAD_ING);
		new AlertDialog.Builder(this).setTitle(info.getName()).setAdapter(pop, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Actions are matched by label text, so these strings must equal what
				// PopDownloadAdapter.getItem returns.
				String sAction = (String) pop.getItem(which);
				if (sAction.equals("重新下载")) {
					// A finished task restarts from zero once cur_size is reset to 0 in the
					// database. An unfinished task keeps its saved size and resumes from there.
					if (info.isOver()) {
						info.setCurSize(0);
						MainActivity.getDBofDownload().updataInfos(info);
					}
					MainActivity.downService.StartTask(info);
				} else if (sAction.equals("打开目录")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the folder that holds the zip file and lets the user choose an app for
					// it.
					intent.setDataAndType(Uri.fromFile(new File(info.getPath()).getParentFile()), "*/*");
					startActivity(Intent.createChooser(intent, sAction));
				} else if (sAction.equals("任务详情")) {
					new AlertDialog.Builder(DownLoadActivity.this).setTitle(sAction)
							.setMessage("名称：" + info.getName() + "\n大小：" + info.getSize() / 1024 + "KB\n路径："
									+ info.getPath() + "\n地址：" + info.getUrl())
							.setPositiveButton("返回", null).create().show();
				} else if (sAction.equals("删除任务")) {
					new AlertDialog.Builder(DownLoadActivity.this).setTitle(sAction)
							.setMessage("确定删除“" + info.getName() + "”吗？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// DeleteTask stops the download and deletes it on a background
									// thread. The row is removed from the list here so that it
									// disappears at once.
									MainActivity.downService.DeleteTask(info);
									infos.remove(info);
									adapter.notifyDataSetChanged();
								}
							}).setNegativeButton("否", null).create().show();
				} else if (sAction.equals("举报")) {
					// The report is a network call, so it runs off the main thread; CustomToast
					// posts its message back to the main thread itself.
					new Thread(new Runnable() {
						public void run() {
							String sParam = CommonUtil.getRequestParam(DownLoadActivity.this);
							// Inserts the chapter id and type 1 just before the closing Request
							// tag, e.g. ...<Id>1001</Id><Type>1</Type></Request>.
							String sPostData = sParam.replace("</Request>",
									"<Id>" + info.getDetailId() + "</Id><Type>1</Type></Request>");
							byte[] answer = NetUtil.Post(DownLoadActivity.this, ConstantsUtil.SERVER_REPORT_DOWNLOADZIP,
									sPostData.getBytes());
							// Any non-null answer counts as success, whatever it contains.
							CustomToast.showToast(DownLoadActivity.this, answer != null ? "举报成功" : "举报失败", 1000);
						}
					}).start();
				}
			}
		}).create().show();
	}

	private class DownLoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given; otherwise it inflates down_child_item.
			if (convertView == null) {
				convertView = LayoutInflater.from(DownLoadActivity.this).inflate(R.layout.down_child_item, null);
			}
			DownLoadInfo info = infos.get(position);
			// The product is computed as a long so curSize*100 cannot overflow an int. For
			// example, 2048 of 4096 bytes gives 50. An unknown size of 0 or less shows 0%.
			int iPercent = info.getSize() > 0 ? (int) (info.getCurSize() * 100L / info.getSize()) : 0;
			((TextView) convertView.findViewById(R.id.down_name)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.down_size)).setText(info.getCurSize() / 1024 + "KB/"
					+ info.getSize() / 1024 + "KB");
			((ProgressBar) convertView.findViewById(R.id.down_pd)).setProgress(iPercent);
			((TextView) convertView.findViewById(R.id.down_precent)).setText(info.isOver() ? "已完成" : iPercent + "%");
			return convertView;
		}
	}
}
