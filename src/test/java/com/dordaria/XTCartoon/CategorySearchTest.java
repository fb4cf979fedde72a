/*
 * Robolectric tests that drive the main screen's second tab. One checks the category list and the
 * step from a row to CategoryDetailActivity; the other checks the search screen's empty-word
 * toast, its paging, and opening the reader. TestApp starts the app, polls for asynchronous
 * results, and reports the intent an activity started. The expectations rely on comic 101, 星海勇者,
 * having 12 chapters starting at 1001.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.ThirdClassify;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

	/** The category's comics with covers; a row loads the first page of chapters and opens the comic. */
	@Test
	public void categoryRowOpensTheComicWithItsFirstChapters() throws Exception {
		// Cleared first so the later read shows this run's click set it, not an earlier test.
		LoadingActivity.third = null;
		MainActivity main = TestApp.start();
		main.findViewById(R.id.rlTab2).performClick();
		// Reached through the category tab's view after the tab click has switched to it.
		ListView list = (ListView) main.category.toView().findViewById(R.id.usalist);
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("星海勇者", ((TextView) row.findViewById(R.id.title)).getText().toString());
		ImageView cover = (ImageView) row.findViewById(R.id.img_logo);
		// waitFor polls until the asynchronous cover load has replaced the placeholder.
		TestApp.waitFor(() -> cover.getDrawable().getIntrinsicWidth() == 96); // cover.png, not icon_default
		row.performClick();
		// started returns the intent that the row click launched.
		Intent intent = TestApp.started(main);
		assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(101, ((BriefItem) intent.getSerializableExtra("briefdate")).m_iBriefId);
		ThirdClassify third = LoadingActivity.third;
		assertEquals(1, third.m_iPageNo);
		assertEquals(2, third.m_iPageCount); // 12 chapters, 10 a page
		// Only the first page's 10 chapters are held, not all 12.
		assertEquals(10, third.m_DetailRecord.m_lDetailItem.size());
		assertEquals(1001, third.m_DetailRecord.m_lDetailItem.get(0).m_iDetailId);
	}

	/** The empty word's toast; a word's results page by page; a result opens the reader; no result. */
	@Test
	public void searchPagesThroughResultsAndOpensTheReader() throws Exception {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.rlTab2).performClick();
		main.category.toView().findViewById(R.id.rl_search).performClick();
		// follow brings up the activity that the search click started.
		SearchActivity search = TestApp.follow(main, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.input_edit);
		GridView grid = (GridView) search.findViewById(R.id.search_grid);
		search.findViewById(R.id.iv_serch).performClick();
		// An empty word only shows this toast; the grid is not filled.
		TestApp.waitFor(() -> "内容不能为空！".equals(ShadowToast.getTextOfLatestToast()));

		// "勇者": the 12 chapters of 星海勇者, 9 a page; prior_btn asks for the higher page, next_btn the lower
		input.setText("勇者");
		search.findViewById(R.id.iv_serch).performClick();
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 9);
		search.findViewById(R.id.prior_btn).performClick();
		// The other page holds the remaining 12 − 9 = 3 chapters.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 3);
		search.findViewById(R.id.next_btn).performClick();
		// Back on the first page of 9.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 9);
		// A one-element array lets the anonymous observer count into a captured variable.
		int[] changes = { 0 };
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(0, changes[0]); // building a cell asks for no new layout of the grid
		assertEquals("星海勇者 第1话 出发", ((TextView) cell.findViewById(R.id.category_name)).getText().toString());
		// The first cell is chapter 1001, so the reader must open with it.
		cell.performClick();
		Intent intent = TestApp.started(search);
		assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001, ((DetailItem) intent.getSerializableExtra("detail_item")).m_iDetailId);

		input.setText("没有这本");
		search.findViewById(R.id.iv_serch).performClick();
		// A word with no match empties the grid rather than keeping the previous 9.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 0);
	}
}
