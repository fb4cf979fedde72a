/*
 * A bound service that runs each chapter download on two threads. A starter thread fetches the
 * size, opens the file at the saved offset and waits. A DownloadThread does the writing. The
 * threads map, locked on itself, links each chapter id to its running writer so that StopTask and
 * DeleteTask can reach it. Restarting a chapter first stops the old writer and waits for it. When
 * a writer finishes, FinishTask imports the zip and sends the broadcast.
 */
package com.dordaria.XTCartoon.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dordaria.XTCartoon.Db.TableDetail;
import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads the queued chapter zips, each on its own DownloadThread, then imports them into the
 * collection and announces them with the DOWLOAD_RECEIVER_INTENT_FILTER broadcast.
 */
public class DownLoadService extends Service {
	/**
	 * Returned by onBind, so bound clients reach this instance through getService.
	 */
	private final MyBinder binder = new MyBinder();
	private HashMap<Integer, DownloadThread> threads = new HashMap<Integer, DownloadThread>();

	// 添加下载任务
	public static void AddDownloadTask(Context context, BriefItem brief, DetailItem detail) {
		DataManager.getInstance(context).UpdateDownloadingRecord(brief, detail);

		// Example: chapter 1001 is saved to the storage dir, then DOWNLOAD_DIR, then "/1001.zip".
		String sPath = CommonUtil.getSuitableDir(context) + ConstantsUtil.DOWNLOAD_DIR + "/" + detail.m_iDetailId + ".zip";
		// Starts at 0 of 0 bytes, so StartTask first asks the server for the size. The saved row
		// replaces any earlier task for this chapter.
		DownLoadInfo info = new DownLoadInfo(detail.m_iDetailId, brief.m_sTitle + " " + detail.m_sTitle,
				detail.m_sZipUrl, sPath, 0, 0);
		MainActivity.getDBofDownload().saveInfo(info);
		MainActivity.downService.StartTask(info);
	}

	// 开始（或重新开始）一个任务，从已保存的大小续传
	public void StartTask(final DownLoadInfo info) {
		// All the work runs off the caller's thread, because StopTask and join both block.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Waits for any writer still running for this chapter, so two writers never
					// share one file.
					StopTask(info.getDetailId());
					DBHelperofDownload db = MainActivity.getDBofDownload();
					// The size is fetched only while it is unknown; a size kept from an earlier
					// run means the download simply resumes. A status other than 200 ends the run
					// and leaves the row unchanged. A missing length is stored as -1, and such a
					// task never counts as over.
					if (info.getSize() <= 0) {
						HttpURLConnection http = (HttpURLConnection) info.getUrl().openConnection();
						if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
							http.disconnect();
							return;
						}
						info.setSize(http.getContentLength());
						http.disconnect();
						db.updataInfos(info);
					}
					File file = new File(info.getPath());
					// Creates DOWNLOAD_DIR on the first download.
					file.getParentFile().mkdirs();
					RandomAccessFile saveFile = new RandomAccessFile(file, "rw");
					// Resumes a partial file: with 2048 bytes saved, writing continues at offset
					// 2048.
					saveFile.seek(info.getCurSize());

					DownloadThread thread = new DownloadThread(info, saveFile);
					// Registered before start so that StopTask can find the writer while it runs.
					synchronized (threads) {
						threads.put(info.getDetailId(), thread);
					}
					thread.start();
					thread.join();
					synchronized (threads) {
						// Removes only its own entry, leaving in place any newer writer registered
						// for the same chapter.
						if (threads.get(info.getDetailId()) == thread) {
							threads.remove(info.getDetailId());
						}
					}
					// Only a finished download is imported; this run does nothing further with a
					// stopped one.
					if (thread.isFinish()) {
						FinishTask(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 停止正在运行的任务，等它写完最后一块
	public void StopTask(int iDetailId) throws InterruptedException {
		DownloadThread thread;
		synchronized (threads) {
			thread = threads.get(iDetailId);
		}
		// Returns at once when the chapter has no registered writer.
		if (thread != null) {
			thread.setFlag(false);
			thread.join();
		}
	}

	// 删除任务及其文件
	public void DeleteTask(final DownLoadInfo info) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Stops first, so no writer is still using the file when it is removed.
					StopTask(info.getDetailId());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MainActivity.getDBofDownload().deleteInfo(info.getDetailId());
				DetailItem detail = TableDetail.getInstance(DownLoadService.this).select(
						ConstantsUtil.TABLE_DOWNLOADING_DETAIL, info.getDetailId());
				// If the chapter is no longer in the downloading table, only the row and the file
				// are removed.
				if (detail != null) {
					DataManager.getInstance(DownLoadService.this).RemoveDownloading(detail);
				}
				FileUtil.DeleteFile(info.getPath());
			}
		}).start();
	}

	// 解压到收藏，通知下载完成
	private void FinishTask(DownLoadInfo info) {
		String sDetailId;
		List<DetailRecord> list;
		// Read under the lock too: another chapter's import rewrites its comic's row meanwhile.
		synchronized (DownLoadService.class) {
			sDetailId = MainActivity.getInstance().ImportDownloadCartoon(info.getPath());
			list = DataManager.getInstance(this).GetCollection();
		}
		DetailItem detail = DataManager.getInstance(this).FindDetailItem(list, sDetailId);
		// If the import fails or its id is not in the collection, the method returns with no
		// broadcast and the downloading record stays.
		if (detail == null) {
			return;
		}
		BriefItem brief = null;
		// If several records share the brief id, the last one wins. If none match, brief stays
		// null and the broadcast carries a null brief_item.
		for (DetailRecord record : list) {
			if (record.m_BriefItem.m_iBriefId == detail.m_iBriefId) {
				brief = record.m_BriefItem;
			}
		}
		DataManager.getInstance(this).RemoveDownloading(detail);

		Intent intent = new Intent(ConstantsUtil.DOWLOAD_RECEIVER_INTENT_FILTER);
		intent.putExtra("brief_item", brief);
		intent.putExtra("detail_item", detail);
		intent.putExtra("description", info.getName());
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class MyBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}
}
