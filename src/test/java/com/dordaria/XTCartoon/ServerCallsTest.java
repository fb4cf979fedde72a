/*
 * Checks the data layer's server calls and caches: an offline start that rebuilds its recommend
 * blocks, navigation and games from what an online start stored, reading a stream that arrives in
 * chunks, routing of reports to their endpoints by type, and what the detail, picture and search
 * calls return for ids or words the server has nothing for. Each test begins with TestApp.start or
 * TestApp.reset, which set the app's static singleton fields to null, so no lists or database
 * helpers carry over from an earlier test.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.SearchResult;
import com.dordaria.XTCartoon.Model.ThirdClassify;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

	/** Offline, the start restores recommend blocks, navigation and games from what an online start cached. */
	@Test
	public void offlineStartRestoresTheCaches() throws Exception {
		// This first start runs online, so it fills the caches that the offline start below has to
		// read back.
		TestApp.start();
		// Clearing both static lists means the asserts below can only pass if the offline start
		// filled them again.
		LoadingActivity.nineData = null;
		LoadingActivity.gameData = null;
		ConnectivityManager cm = (ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the next start sees itself offline; the NET_STATE check
		// below confirms the flag it derived from that.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = TestApp.start();
		assertFalse(ConstantsUtil.NET_STATE);
		assertEquals(8, DataManager.getInstance(main).GetRecommend().size());
		assertEquals(8, ((LinearLayout) main.recommend.toView().findViewById(R.id.layout_body)).getChildCount());
		assertEquals(4, LoadingActivity.nineData.size());
		assertEquals("漫画资讯", LoadingActivity.nineData.get(0).title);
		assertEquals(2, LoadingActivity.gameData.size());
		assertEquals("com.example.catpuzzle", LoadingActivity.gameData.get(1).name);
	}

	/** A stream that arrives in parts, as a network stream does, is read to its end. */
	@Test
	public void streamIsReadToItsEnd() {
		// SequenceInputStream hands out "ab" and "cd" from two separate streams, so a reader that
		// stops after its first read would return only "ab".
		assertEquals("abcd", CommonUtil.InputStream2String(new SequenceInputStream(
				new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes()))));
	}

	/** Surround reports go to the navigation or games endpoint by type; the start reports imported chapters. */
	@Test
	public void reportsReachTheirEndpoints() throws Exception {
		// The report file lives under the app's suitable directory; its parent directories are
		// created so WriteFile has somewhere to write.
		File dat = new File(CommonUtil.getSuitableDir(TestApp.context()) + ConstantsUtil.XTDM_DIR, ConstantsUtil.XTDM_REPORT_FILE);
		dat.getParentFile().mkdirs();
		// A comma list of chapter ids, which the start is expected to send as the Id of a type 1
		// download report.
		FileUtil.WriteFile(dat.getPath(), "1003,2002");
		MainActivity main = TestApp.start();
		assertTrue(TestApp.reports().contains("ReportDownloadZip.do <Id>1003,2002</Id><Type>1</Type>"));
		// The start removes the file once it has sent its contents.
		assertFalse(dat.exists());
		// The nine-grid type goes to ReportJiugongge.do and the game type to reportAdvert.do, with
		// the given body passed through unchanged.
		DataManager.getInstance(main).ReportSurround("<Id>3</Id><Type>click</Type>", ConstantsUtil.NINE_REPORT_TYPE);
		DataManager.getInstance(main).ReportSurround("<AdvertId>2</AdvertId><Type>install</Type>", ConstantsUtil.GAME_REPORT_TYPE);
		// These reports are not recorded at once, so the test polls until both lines are present.
		TestApp.waitFor(() -> {
			try {
				String reports = TestApp.reports();
				return reports.contains("ReportJiugongge.do <Id>3</Id><Type>click</Type>")
						&& reports.contains("reportAdvert.do <AdvertId>2</AdvertId><Type>install</Type>");
			} catch (Exception e) {
				// The supplier cannot throw a checked IOException, so a failed read becomes an
				// assertion failure.
				throw new AssertionError(e);
			}
		});
	}

	/** Chapters by page and order, with the server's brief; what the server can't give: an unknown chapter or
	 * comic, a word without results. */
	@Test
	public void chapterPagesAndUnknownIds() throws Exception {
		// Only reset, with no screen started: the calls below go straight to DataManager.
		TestApp.reset();
		DataManager data = DataManager.getInstance(TestApp.context());
		BriefItem brief = new BriefItem();
		brief.m_iBriefId = 101;
		// Page 2 in descending order: its first chapter is 1002, and the page holds two chapters.
		ThirdClassify third = data.GetDetailData(brief, 2, "desc");
		assertEquals("星海勇者", third.m_DetailRecord.m_BriefItem.m_sTitle);
		assertEquals(1002, third.m_DetailRecord.m_lDetailItem.get(0).m_iDetailId);
		assertEquals(2, third.m_DetailRecord.m_lDetailItem.size());

		// An unknown recommend picture id gives null rather than an empty result.
		assertNull(data.GetRecommendPictureData("9999"));
		brief.m_iBriefId = 999;
		third = data.GetDetailData(brief, 1, "asc");
		// For an unknown comic the brief passed in is kept as the record's brief, with zero pages
		// and an empty, non-null chapter list.
		assertSame(brief, third.m_DetailRecord.m_BriefItem);
		assertEquals(0, third.m_iPageCount);
		assertEquals(0, third.m_DetailRecord.m_lDetailItem.size());
		DetailItem detail = new DetailItem();
		detail.m_iDetailId = 9999;
		// GetPictureData fills the given DetailItem in place; for an unknown chapter its picture
		// list stays empty.
		data.GetPictureData(detail);
		assertEquals(0, detail.m_lPictures.size());
		// A word with no results on page "1" gives a zero page count and an empty list.
		SearchResult result = data.GetSearchData("没有这本", "1");
		assertEquals(0, result.m_iPageCount);
		assertEquals(0, result.m_lResultItem.size());
	}
}
