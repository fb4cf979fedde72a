/*
 * Tests the readers through the search screen: open searches a word, taps the first result and
 * builds whichever reader class the started intent names, ImageDetailActivity or its subclass
 * ImageDetailActivity2. Helpers read the pager and the status text, show the top menu with a tap,
 * and wait for page bitmaps of an expected width; pages loaded from PAGE are 320 wide, the local
 * icon file 64. lookedUp waits until no thread of class ReadNetCartoon is alive, and the tests
 * call it before pressing the previous or next chapter buttons.
 */
package com.dordaria.XTCartoon.Read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.XTCartoon.CategoryCollectActivity;
import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.PickerTest;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.SearchActivity;
import com.dordaria.XTCartoon.TestApp;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Base URL of page images; joined with a page file name it is the key of the cache file
	 * checked in the portrait test.
	 */
	static final String PAGE = "http://reader.example:8070/dmreader/images/page/";

	/** Searches the word and opens its first result, in the reader the reading mode picks. */
	@SuppressWarnings("unchecked")
	static ActivityController<ImageDetailActivity> open(MainActivity main, String word) throws Exception {
		main.findViewById(R.id.rlTab2).performClick();
		main.category.toView().findViewById(R.id.rl_search).performClick();
		SearchActivity search = TestApp.follow(main, SearchActivity.class);
		((EditText) search.findViewById(R.id.input_edit)).setText(word);
		search.findViewById(R.id.iv_serch).performClick();
		GridView grid = (GridView) search.findViewById(R.id.search_grid);
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 0);
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent intent = TestApp.started(search);
		// Builds from the intent rather than following it, so callers hold the controller and can
		// destroy the activity later, as the landscape test does.
		return Robolectric.buildActivity((Class<ImageDetailActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	static ViewPager pager(ImageDetailActivity reader) {
		return (ViewPager) reader.findViewById(R.id.pager);
	}

	static String state(ImageDetailActivity reader) {
		return ((TextView) reader.findViewById(R.id.state_text)).getText().toString();
	}

	/** Waits until each page the pager holds shows a picture of the given width; gives their count. */
	static int pagesShown(ImageDetailActivity reader, int width) throws Exception {
		ViewPager pager = pager(reader);
		// A page whose drawable is null or of another width keeps the wait going; the count is
		// read once all children pass.
		TestApp.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				BitmapDrawable d = (BitmapDrawable) ((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)).getDrawable();
				if (d == null || d.getBitmap().getWidth() != width) {
					return false;
				}
			}
			return true;
		});
		return pager.getChildCount();
	}

	static void tapMiddle(ImageDetailActivity reader) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down then up at the same time and point, x 100 and half the screen height, makes a tap
		// in the middle that shows the top menu.
		pager(reader).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, MainActivity.screenHeight / 2, 0));
		pager(reader).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, MainActivity.screenHeight / 2, 0));
		View menu = reader.findViewById(R.id.top_menu_layout);
		TestApp.waitFor(() -> menu.getVisibility() == View.VISIBLE);
	}

	/** Waits until the previous/next chapter lookups have ended. */
	static void lookedUp() throws Exception {
		// Threads are matched by their class's simple name.
		TestApp.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("ReadNetCartoon")));
	}

	@Test
	public void portraitReaderShowsPagesCountsCollectsAndCloses() throws Exception {
		MainActivity main = TestApp.start();
		// The file name is the MD5 of the page URL as 32 hex digits, %032x keeping leading zeros,
		// plus ".0"; deleting it first shows the reader writes it.
		File cached = new File(ImageDetailActivity.IMAGE_DIR, String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest((PAGE + "100101.png").getBytes()))) + ".0");
		cached.delete();
		ImageDetailActivity reader = open(main, "出发").get();
		// Chapter 1 has 3 pages, each 320 wide.
		assertEquals(3, pagesShown(reader, 320));
		assertTrue(cached.exists());
		// The status shows the chapter and page as current/total, two digits each.
		assertTrue(state(reader), state(reader).startsWith("   第1话 出发    01/03    "));
		pager(reader).setCurrentItem(1);
		assertTrue(state(reader), state(reader).startsWith("   第1话 出发    02/03    "));
		// Opening a chapter records it in the history.
		assertNotNull(DataManager.getInstance(main).FindDetailItem(DataManager.getInstance(main).GetHistory(), "1001"));

		tapMiddle(reader);
		reader.findViewById(R.id.iv_collect).performClick();
		TestApp.waitFor(() -> "已加入收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting hides the top menu again.
		assertEquals(View.GONE, reader.findViewById(R.id.top_menu_layout).getVisibility());
		assertNotNull(DataManager.getInstance(main).FindDetailItem(DataManager.getInstance(main).GetCollection(), "1001"));
		reader.findViewById(R.id.iv_return).performClick();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void downloadedChapterIsReadFromItsFiles() throws Exception {
		MainActivity main = TestApp.start();
		// Pages of a downloaded chapter lie under /1/101/1001, where 101 and 1001 are the comic
		// and chapter ids, named 1.png to 3.png.
		File dir = new File(CommonUtil.getSuitableDir(main) + "/1/101/1001");
		dir.mkdirs();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png"));
		for (int i = 1; i <= 3; i++) {
			Files.write(new File(dir, i + ".png").toPath(), png);
		}
		// Width 64 shows the pages came from these files, not from the network pages 320 wide.
		assertEquals(3, pagesShown(open(main, "出发").get(), 64));
	}

	@Test
	public void previousAndNextChapter() throws Exception {
		// chapters 1 and 3, collected through the picker, are reached from chapter 2 with their pages
		CategoryCollectActivity picker = PickerTest.openPicker(R.id.collect_btn, CategoryCollectActivity.class);
		// Positions 0 and 2 collect chapters 1 and 3.
		PickerTest.tap(picker, R.id.category_collect_grid, 0);
		PickerTest.tap(picker, R.id.category_collect_grid, 2);
		picker.findViewById(R.id.download_ok).performClick();
		MainActivity main = MainActivity.getInstance();
		// tran_n must reach chapter 3 and tran_p chapter 1; each pass opens chapter 2 anew.
		for (int button : new int[] {R.id.tran_n, R.id.tran_p}) {
			ImageDetailActivity second = open(main, "星港").get();
			lookedUp();
			second.findViewById(button).performClick();
			// After a jump the status uses a shorter form, single spaces and an unpadded total,
			// e.g. 01/3.
			assertTrue(state(second), state(second).startsWith(button == R.id.tran_n ? "第3话 流星雨 01/3 " : "第1话 出发 01/3 "));
			assertEquals(3, pagesShown(second, 320));
		}
		ImageDetailActivity reader = open(main, "出发").get();
		lookedUp();
		tapMiddle(reader);
		// From chapter 1, next leads to chapter 2, which has 2 pages.
		reader.findViewById(R.id.tran_n).performClick();
		assertTrue(state(reader), state(reader).startsWith("第2话 星港 01/2 "));
		assertEquals(2, pagesShown(reader, 320));
		// Waits again so the lookups for the new chapter end before prior is pressed.
		lookedUp();
		reader.findViewById(R.id.tran_p).performClick();
		assertTrue(state(reader), state(reader).startsWith("第1话 出发 01/3 "));
		assertEquals(3, pagesShown(reader, 320));
	}

	@Test
	public void firstAndLastChapterHaveNoNeighbour() throws Exception {
		MainActivity main = TestApp.start();
		ImageDetailActivity first = open(main, "出发").get();
		lookedUp();
		first.findViewById(R.id.tran_p).performClick();
		// Prior on the first chapter leaves the padded status of chapter 1 unchanged.
		assertTrue(state(first), state(first).startsWith("   第1话 出发    01/03"));
		first.findViewById(R.id.tran_n).performClick();
		assertTrue(state(first), state(first).startsWith("第2话 星港 "));

		ImageDetailActivity last = open(main, "新的航线").get();
		lookedUp();
		last.findViewById(R.id.tran_n).performClick();
		// Next on chapter 12 likewise keeps its status.
		assertTrue(state(last), state(last).startsWith("   第12话 新的航线    01/02"));
		last.findViewById(R.id.tran_p).performClick();
		assertTrue(state(last), state(last).startsWith("第11话 故乡的光 "));
	}

	@Test
	public void landscapeReaderFromTheSettingSwitchesToPortraitAndBack() throws Exception {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.rlTab5).performClick();
		main.more.toView().findViewById(R.id.btn_setting).performClick();
		// btn7 opens a dialog whose positive button is confirmed before the search.
		main.setting.toView().findViewById(R.id.btn7).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ActivityController<ImageDetailActivity> opened = open(main, "出发");
		ConstantsUtil.READ_MOAD = 1;
		ImageDetailActivity landscape = opened.get();
		// The landscape reader subclasses ImageDetailActivity, so the same helpers apply.
		assertTrue(landscape instanceof ImageDetailActivity2);
		assertEquals(3, pagesShown(landscape, 320));
		pager(landscape).setCurrentItem(1);
		tapMiddle(landscape);
		// tran_h_v finishes the landscape reader and starts the portrait one at the same page
		// index, 1.
		landscape.findViewById(R.id.tran_h_v).performClick();
		assertTrue(landscape.isFinishing());
		ImageDetailActivity portrait = TestApp.follow(landscape, ImageDetailActivity.class);
		assertEquals(1, pager(portrait).getCurrentItem());
		// the reader left is destroyed once the new one is up: the new one's menu still answers a tap
		opened.pause().stop().destroy();
		tapMiddle(portrait);
		portrait.findViewById(R.id.tran_h_v).performClick();
		// Switching back keeps page index 1 again.
		assertEquals(1, pager(TestApp.follow(portrait, ImageDetailActivity2.class)).getCurrentItem());
	}
}
