/*
 * Drives the comic detail screen through its real entry path: openComic taps the second tab,
 * clicks the first row of the category list, and builds CategoryDetailActivity from the intent
 * that click started. The single test reads the brief fields and the cover, pages the chapter grid
 * forward and back, and checks what each chapter tap, picker button and the pay label start.
 * PayTest and PickerTest reuse openComic, and PickerTest uses text. ConstantsUtil.READ_MOAD is a
 * static that the test writes directly to pick the reader.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/** Opens comic 101 (12 chapters, 10 a page) from the category list, as a user does. */
	static ActivityController<CategoryDetailActivity> openComic() throws Exception {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.rlTab2).performClick();
		ListView list = (ListView) main.category.toView().findViewById(R.id.usalist);
		// getView with a null convertView builds row 0 the way the adapter would, so the click
		// runs that row's own listener.
		list.getAdapter().getView(0, null, list).performClick();
		// setup takes the activity through create, start and resume with the intent the row click
		// started, so the screen sees the extras a real launch carries.
		return Robolectric.buildActivity(CategoryDetailActivity.class, TestApp.started(main)).setup();
	}

	/**
	 * The cast throws ClassCastException if the id is not a TextView.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up the id from the decor view, so it finds any view in the window.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The comic's brief and cover, chapters page by page, reader, pickers and pay offer. */
	@Test
	public void detailShowsTheComicAndItsChaptersPageByPage() throws Exception {
		CategoryDetailActivity detail = openComic().get();
		assertEquals("星海勇者", text(detail, R.id.title));
		assertEquals("状态：连载中", text(detail, R.id.state));
		assertEquals("类别：热血", text(detail, R.id.category_title));
		assertEquals("人气：5", text(detail, R.id.popularity));
		assertEquals("更新：2026-12-01", text(detail, R.id.uptime));
		assertEquals("少年驾驶飞船穿越星海，寻找失落的故乡。", text(detail, R.id.content));
		ImageView cover = (ImageView) detail.findViewById(R.id.img_logo);
		// The condition is on the drawable's intrinsic width: 96 is taken as the loaded cover
		// rather than the default image.
		TestApp.waitFor(() -> cover.getDrawable().getIntrinsicWidth() == 96); // cover.png, not icon_default

		GridView grid = (GridView) detail.findViewById(R.id.category_grid);
		// Twelve chapters at ten a page give two pages, so the grid holds 10 and the label reads
		// 1/2.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("1/2", text(detail, R.id.number_id));
		// Prior on page 1 must leave the page alone, or the next press would not land on page 2.
		detail.findViewById(R.id.prior_btn).performClick(); // already the first page
		detail.findViewById(R.id.next_btn).performClick();
		// Page 2 holds the other 12 − 10 = 2 chapters, so its first cell is chapter 11.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("2/2", text(detail, R.id.number_id));
		assertEquals("第11话 故乡的光", text(grid.getAdapter().getView(0, null, grid), R.id.title));
		detail.findViewById(R.id.prior_btn).performClick();
		// Back on page 1, the loop below taps position 1, chapter id 1002.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 10);

		// a chapter opens the reader READ_MOAD picks, with the comic and the chapter
		Class<?>[] readers = { ImageDetailActivity2.class, ImageDetailActivity.class };
		// Mode 0 must start ImageDetailActivity2 and mode 1 ImageDetailActivity, matched by index
		// into readers.
		for (int mode = 0; mode < 2; mode++) {
			ConstantsUtil.READ_MOAD = mode;
			grid.getAdapter().getView(1, null, grid).findViewById(R.id.title).performClick();
			Intent reader = TestApp.started(detail);
			assertEquals(readers[mode].getName(), reader.getComponent().getClassName());
			assertEquals("星海勇者", ((BriefItem) reader.getSerializableExtra("brief_item")).m_sTitle);
			assertEquals(1002, ((DetailItem) reader.getSerializableExtra("detail_item")).m_iDetailId);
		}

		// Pairs each button by index with the activity it must start: collect_btn with
		// CategoryCollectActivity, download_ok with CategoryDownActivity.
		int[] buttons = { R.id.collect_btn, R.id.download_ok };
		Class<?>[] pickers = { CategoryCollectActivity.class, CategoryDownActivity.class };
		for (int i = 0; i < 2; i++) {
			detail.findViewById(buttons[i]).performClick();
			Intent picker = TestApp.started(detail);
			assertEquals(pickers[i].getName(), picker.getComponent().getClassName());
			// Both pickers get a DetailRecord under gridDate with comic 101's brief and 10
			// chapters, the count on the page shown, not the comic's 12.
			DetailRecord record = (DetailRecord) picker.getSerializableExtra("gridDate");
			assertEquals(101, record.m_BriefItem.m_iBriefId);
			assertEquals(10, record.m_lDetailItem.size());
		}

		// The comic is unpaid, so the pay label shows; its click sends the comic id and the first
		// chapter id as strings.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.paytxt1).getVisibility());
		detail.findViewById(R.id.paytxt1).performClick();
		Intent pay = TestApp.started(detail);
		assertEquals(PayDialogActivity.class.getName(), pay.getComponent().getClassName());
		assertArrayEquals(new String[] { "101", "1001" }, pay.getStringArrayExtra("data"));
	}
}
