/*
 * Robolectric tests of chapter downloads: tasks are queued through DownLoadService.AddDownloadTask
 * or restarted from the DownLoadActivity manager, and each finished chapter shows up as a posted
 * notification, which the tests count to know when to go on. Checks then cover the unpacked page
 * files, the DownLoadInfo rows of MainActivity's download database and the chapter's download flag
 * in the collection. Each test sets main with TestApp.start() first, since every helper reads it.
 */
package com.dordaria.XTCartoon.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.TestApp;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private MainActivity main;

	/** Comic 101's first chapters, as the detail screen hands them to the download picker. */
	private DetailRecord comic() {
		// An empty word matches every title of class 2; the tests rely on its first comic being
		// 101, whose first ascending page lists chapter 1001 and then 1002.
		BriefItem brief = DataManager.getInstance(main).GetClassify2SearchData("", "2").m_lClassifyArray.get(0);
		return DataManager.getInstance(main).GetDetailData(brief, 1, "asc").m_DetailRecord;
	}

	private List<Notification> notifications() {
		// Robolectric's shadow keeps each notification posted, so its count tells how many
		// downloads have finished.
		return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private String dir() {
		return CommonUtil.getSuitableDir(main);
	}

	private DownLoadActivity openManager() throws Exception {
		// The settings page's btn6 opens the download manager, reached the way a user would reach
		// it.
		main.setting.toView().findViewById(R.id.btn6).performClick();
		return TestApp.follow(main, DownLoadActivity.class);
	}

	/** The menu of the manager's row, with its labels. */
	private AlertDialog menu(DownLoadActivity manager, int row, String... labels) {
		ListView list = (ListView) manager.findViewById(R.id.downloadview);
		// A tap opens the row's menu as the latest AlertDialog, and its items are read from the
		// list adapter: a finished task offers five, an unfinished one three.
		shadowOf(list).performItemClick(row);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		String[] shown = new String[menu.getListView().getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = (String) menu.getListView().getAdapter().getItem(i);
		}
		assertArrayEquals(labels, shown);
		return menu;
	}

	@Test
	public void twoChaptersFinishAndEachNotificationOpensItsChapter() throws Exception {
		main = TestApp.start();
		main.findViewById(R.id.rlTab3).performClick(); // the collection is on screen while the downloads finish
		DetailRecord record = comic();
		for (int i = 0; i < 2; i++) {
			DownLoadService.AddDownloadTask(main, record.m_BriefItem, record.m_lDetailItem.get(i));
		}
		TestApp.waitFor(() -> notifications().size() == 2);
		assertEquals("下载已完成，请到“更多-下载管理”查看使用", ShadowToast.getTextOfLatestToast());
		List<DetailRecord> collection = main.favorite.collectLayout.listDate;
		assertEquals(1, collection.size());
		for (Notification n : notifications()) {
			Intent intent = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
			DetailItem detail = (DetailItem) intent.getSerializableExtra("detail_item");
			assertEquals(101, ((BriefItem) intent.getSerializableExtra("brief_item")).m_iBriefId);
			// The text is the comic title, a space, the chapter title, then 已完成下载.
			assertEquals("星海勇者 " + detail.m_sTitle + "已完成下载", shadowOf(n).getContentText().toString());
			// Page 1 of each chapter is unpacked to <dir>/1/101/<DetailId>/1.png.
			assertTrue(new File(dir() + "/1/101/" + detail.m_iDetailId + "/1.png").isFile());
			assertTrue(DataManager.getInstance(main).FindDetailItem(collection, detail.m_iDetailId + "").m_bDownloadStatus);
		}
		// the landscape setting opens the landscape reader
		ConstantsUtil.READ_MOAD = ConstantsUtil.READ_HORIZONTAL;
		try {
			// A download broadcast with any description posts one more notification; it is sent
			// with READ_MOAD on landscape to see which reader its intent opens.
			main.sendBroadcast(new Intent(ConstantsUtil.DOWLOAD_RECEIVER_INTENT_FILTER).putExtra("description", "x"));
			TestApp.waitFor(() -> notifications().size() == 3);
		} finally {
			// READ_MOAD is static, so it goes back to vertical even on failure.
			ConstantsUtil.READ_MOAD = ConstantsUtil.READ_VERTICAL;
		}
		assertTrue(notifications().stream().anyMatch(n -> shadowOf(n.contentIntent).getSavedIntent().getComponent()
				.getClassName().equals(ImageDetailActivity2.class.getName())));
	}

	@Test
	public void zipTheServerCannotGiveStaysUnfinished() throws Exception {
		main = TestApp.start();
		DetailRecord record = comic();
		DetailItem missing = record.m_lDetailItem.get(1);
		// No chapter 9999 exists, so the server answers this zip with 404 while 1001 still
		// downloads.
		missing.m_sZipUrl = missing.m_sZipUrl.replace("1002.zip", "9999.zip");
		DownLoadService.AddDownloadTask(main, record.m_BriefItem, missing);
		DownLoadService.AddDownloadTask(main, record.m_BriefItem, record.m_lDetailItem.get(0));
		TestApp.waitFor(() -> notifications().size() == 1);
		// Sleeping, then waiting once more, gives the failed task time to post anything late, so
		// the count of one below is final.
		Thread.sleep(300);
		TestApp.waitFor(() -> true);
		assertEquals(1, notifications().size());
		DownLoadInfo info = MainActivity.getDBofDownload().getInfos().get(1);
		assertEquals(1002, info.getDetailId());
		assertFalse(info.isOver());
		// No picture folder is made for the chapter whose zip never came.
		assertFalse(new File(dir() + "/1/101/1002").exists());
	}

	@Test
	public void interruptedDownloadResumesFromItsSavedSize() throws Exception {
		main = TestApp.start();
		byte[] zip;
		// The full zip of chapter 1001, so the local server can serve any tail of it.
		try (InputStream in = new URL(comic().m_lDetailItem.get(0).m_sZipUrl).openStream()) {
			zip = in.readAllBytes();
		}
		List<String> ranges = new ArrayList<String>();
		// Port 0 takes a free port; the handler logs each Range header and answers 206 with the
		// bytes from that offset on.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// Only the digits of the header are kept: for a 1000-byte zip, half is 500, bytes=500-
			// gives 500 and the body is bytes 500 to 999.
			int from = Integer.parseInt(range.replaceAll("\\D", ""));
			ex.sendResponseHeaders(206, zip.length - from);
			ex.getResponseBody().write(zip, from, zip.length - from);
			ex.close();
		});
		server.start();
		try {
			int half = zip.length / 2;
			String path = dir() + "/downloads/1001.zip";
			new File(path).getParentFile().mkdirs();
			// The first half on disk plus a saved info of size half out of zip.length make a
			// download that stopped midway.
			Files.write(new File(path).toPath(), Arrays.copyOf(zip, half));
			MainActivity.getDBofDownload().saveInfo(new DownLoadInfo(1001, "星海勇者 第1话 出发",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/1001.zip", path, half, zip.length));
			DownLoadActivity manager = openManager();
			// An unfinished task's menu has three items; item 0 restarts it.
			shadowOf(menu(manager, 0, "重新下载", "任务详情", "删除任务")).clickOnItem(0);
			TestApp.waitFor(() -> notifications().size() == 1);
			// Exactly one request, starting at the saved size, and the file then equals the whole
			// zip, so the rest was appended, not fetched again.
			assertEquals(Arrays.asList("bytes=" + half + "-"), ranges);
			assertArrayEquals(zip, Files.readAllBytes(new File(path).toPath()));
			assertTrue(new File(dir() + "/1/101/1001/3.png").isFile());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void managerListsTheTaskAndEachMenuItemWorks() throws Exception {
		main = TestApp.start();
		DetailRecord record = comic();
		DownLoadService.AddDownloadTask(main, record.m_BriefItem, record.m_lDetailItem.get(0));
		TestApp.waitFor(() -> notifications().size() == 1);
		DownLoadActivity manager = openManager();
		ListView list = (ListView) manager.findViewById(R.id.downloadview);
		DownLoadInfo info = MainActivity.getDBofDownload().getInfos().get(0);
		assertEquals("星海勇者 第1话 出发", ((TextView) list.getChildAt(0).findViewById(R.id.down_name)).getText());
		// Sizes show in whole KB by integer division, both the same for a finished task: 2600
		// bytes shows 2KB/2KB.
		assertEquals(info.getSize() / 1024 + "KB/" + info.getSize() / 1024 + "KB",
				((TextView) list.getChildAt(0).findViewById(R.id.down_size)).getText());
		assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.down_precent)).getText());
		String[] labels = { "重新下载", "打开目录", "任务详情", "删除任务", "举报" };

		// 打开目录 starts a chooser whose wrapped intent points at the downloads folder.
		shadowOf(menu(manager, 0, labels)).clickOnItem(1);
		Intent chooser = shadowOf(manager).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(dir() + "/downloads")),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

		shadowOf(menu(manager, 0, labels)).clickOnItem(2);
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The details message names the local path and the zip URL.
		assertTrue(details, details.contains(info.getPath()) && details.contains("zip/1001.zip"));

		// 举报 reports the chapter id through ReportDownloadZip.do, which the server logs under
		// /reports.
		shadowOf(menu(manager, 0, labels)).clickOnItem(4);
		TestApp.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		try (InputStream in = new URL("http://reader.example:8070/reports").openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("ReportDownloadZip.do <Id>1001</Id>"));
		}

		// Restarting a finished task downloads it again and posts a second notification.
		shadowOf(menu(manager, 0, labels)).clickOnItem(0);
		TestApp.waitFor(() -> notifications().size() == 2);

		shadowOf(menu(manager, 0, labels)).clickOnItem(3);
		// Confirming the delete removes both the database row and the zip file, and the list
		// empties.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> MainActivity.getDBofDownload().getInfos().isEmpty() && !new File(info.getPath()).exists());
		assertEquals(0, list.getCount());
	}
}
