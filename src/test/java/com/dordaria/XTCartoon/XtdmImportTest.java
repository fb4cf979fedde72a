/*
 * Tests the import of .xtdm chapter zips that MainActivity offers at start from the xtdm folder
 * under the app's storage directory. Each test seeds that folder, either with zips fetched from
 * the comic server or with hand-built files and an xtdm.dat id list, and then answers the start
 * dialog. Outcomes are read from the files left on disk, DataManager's collection and the server's
 * /reports log.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** .xtdm files found at start are imported into the collection and reported. */
@RunWith(RobolectricTestRunner.class)
public class XtdmImportTest {

	/**
	 * The storage root the app's paths hang off, as in <base>/1/101/1001/3.png for a page of
	 * chapter 1001 of comic 101.
	 */
	static String base() {
		return CommonUtil.getSuitableDir(TestApp.context());
	}

	/** What the server stand-in serves or has recorded under this path. */
	static String get(String path, File to) throws Exception {
		// reader.example is reached through the JVM proxy setting, so the same URL form serves
		// both the chapter zips and the /reports log.
		try (InputStream in = new URL("http://reader.example:8070" + path).openStream()) {
			byte[] data = in.readAllBytes();
			// A file target gets the raw bytes, which keeps binary zips intact; the returned
			// String only matters for text such as /reports.
			if (to != null) {
				FileUtil.WriteFile(to.getPath(), data);
			}
			return new String(data, "UTF-8");
		}
	}

	/** Starts the app and answers the "本地漫画" dialog. */
	static MainActivity startAndAnswer(int button) throws Exception {
		MainActivity main = TestApp.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本地漫画", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void yesImportsChaptersIntoCollectionAndReports() throws Exception {
		File a = new File(base() + "/xtdm/a.xtdm"), b = new File(base() + "/xtdm/b.xtdm");
		get("/dmreader/zip/1001.zip", a);
		get("/dmreader/zip/1002.zip", b);
		MainActivity main = startAndAnswer(DialogInterface.BUTTON_POSITIVE);
		TestApp.waitFor(() -> ShadowToast.showedToast("导入完成，请到\"最爱-漫画收藏\"查看"));
		// The test treats the removal of xtdm.dat as the end of the import, so the checks below
		// see its final state.
		TestApp.waitFor(() -> !new File(base() + "/xtdm/xtdm.dat").exists());
		// (?s) lets .* cross the newlines between report lines, and both id orders are accepted
		// because the two files may be handled in either order.
		assertTrue(get("/reports", null).matches("(?s).*ReportDownloadZip.do <Id>(1001,1002|1002,1001)</Id><Type>1</Type>.*"));
		assertFalse(a.exists() || b.exists());
		assertTrue(new File(base() + "/1/101/1001/3.png").isFile() && new File(base() + "/1/101/1002/2.png").isFile());
		List<DetailRecord> list = DataManager.getInstance(main).GetCollection();
		// Both chapters belong to comic 101, so they merge into one collection record holding two
		// chapters.
		assertEquals(1, list.size());
		assertEquals("星海勇者", list.get(0).m_BriefItem.m_sTitle);
		assertEquals(2, list.get(0).m_lDetailItem.size());
		assertTrue(list.get(0).m_lDetailItem.get(0).m_bDownloadStatus);
		assertEquals(1, main.favorite.collectLayout.listDate.size());
	}

	@Test
	public void zipWithoutPictureXmlImportsNothing() throws Exception {
		// A zip with a page but no picture.xml: nothing is imported, yet the id seeded in xtdm.dat
		// is still reported and the file removed.
		File zip = new File(base() + "/xtdm/c.xtdm");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("9/1.png"));
			out.write(new byte[] { 1, 2, 3 });
		}
		FileUtil.WriteFile(base() + "/xtdm/xtdm.dat", "7101");
		MainActivity main = startAndAnswer(DialogInterface.BUTTON_POSITIVE);
		TestApp.waitFor(() -> !new File(base() + "/xtdm/xtdm.dat").exists());
		assertTrue(get("/reports", null).contains("ReportDownloadZip.do <Id>7101</Id>"));
		assertFalse(zip.exists());
		assertEquals(0, DataManager.getInstance(main).GetCollection().size());
	}

	/** A chapter picture that can't be written where it goes stays where it was. */
	@Test
	public void moveThatCannotWriteKeepsTheSource() throws Exception {
		File from = new File(base() + "/xtdm/1.png");
		FileUtil.WriteFile(from.getPath(), "png");
		// A plain file named 1 stands where the /1/101/1001 folders must be made, so the move
		// cannot write its target.
		FileUtil.WriteFile(base() + "/1", "a file where the folder goes");
		FileUtil.MoveFile(from.getPath(), base() + "/1/101/1001/1.png");
		assertTrue(from.isFile());
	}

	@Test
	public void noKeepsZipAndReportsWhatXtdmDatHolds() throws Exception {
		get("/dmreader/zip/1001.zip", new File(base() + "/xtdm/a.xtdm"));
		// Answering no still reports these ids and deletes xtdm.dat, but the zip stays where it
		// was.
		FileUtil.WriteFile(base() + "/xtdm/xtdm.dat", "7201,7202");
		MainActivity main = startAndAnswer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(get("/reports", null).contains("ReportDownloadZip.do <Id>7201,7202</Id>"));
		assertFalse(new File(base() + "/xtdm/xtdm.dat").exists());
		assertTrue(new File(base() + "/xtdm/a.xtdm").exists());
		assertEquals(0, DataManager.getInstance(main).GetCollection().size());
	}
}
