/*
 * Exercises the two chapter pickers the detail screen starts: CategoryCollectActivity saves chosen
 * chapters to the collection and CategoryDownActivity queues them for download. openPicker reaches
 * each through DetailTest.openComic, so the pickers list the 10 chapters of comic 101's first
 * page. Chapters are chosen by clicking a cell's title view, and looks reads which drawable each
 * cell's background came from, the cell's mark of chosen, unchosen or locked. State passes between
 * pickers through the collection, the download table and the static ischeck lists.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.dordaria.XTCartoon.Db.TableDetail;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** Opens comic 101 and its collect or download picker. */
	public static <T extends Activity> T openPicker(int button, Class<T> picker) throws Exception {
		// ReaderTest also uses this to collect chapters before reading.
		CategoryDetailActivity detail = DetailTest.openComic().get();
		detail.findViewById(button).performClick();
		return TestApp.follow(detail, picker);
	}

	public static void tap(Activity picker, int gridId, int position) {
		GridView grid = (GridView) picker.findViewById(gridId);
		// getView builds the cell afresh, so the click reaches a view that reflects earlier taps.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.title).performClick();
	}

	/** The background each cell of the grid draws now. */
	static List<Integer> looks(Activity picker, int gridId) {
		GridView grid = (GridView) picker.findViewById(gridId);
		List<Integer> looks = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getCreatedFromResId gives the resource the background was made from, so cells
			// compare by resource id rather than by drawable object.
			looks.add(shadowOf(grid.getAdapter().getView(i, null, grid).findViewById(R.id.title).getBackground())
					.getCreatedFromResId());
		}
		return looks;
	}

	/** Two chapters chosen and collected show in the favourites' collection list. */
	@Test
	public void collectPickerCollectsTheChosenChapters() throws Exception {
		CategoryCollectActivity picker = openPicker(R.id.collect_btn, CategoryCollectActivity.class);
		// Positions 0, 2 and 3 are chosen, then 3 again is let go, leaving two: chapters 1001 and
		// 1003.
		tap(picker, R.id.category_collect_grid, 0);
		tap(picker, R.id.category_collect_grid, 2);
		tap(picker, R.id.category_collect_grid, 3);
		tap(picker, R.id.category_collect_grid, 3); // chosen and let go again
		picker.findViewById(R.id.download_ok).performClick();
		assertTrue(picker.isFinishing());
		// The picker's confirm updates the running main screen's collection list, read here
		// without a reload.
		ArrayList<DetailRecord> shown = MainActivity.getInstance().favorite.collectLayout.listDate;
		assertEquals(1, shown.size());
		assertEquals("星海勇者", shown.get(0).m_BriefItem.m_sTitle);
		assertEquals(2, shown.get(0).m_lDetailItem.size());
	}

	/** The chosen chapter's count and size, then it goes to the download service. */
	@Test
	public void downloadPickerQueuesTheChosenChapter() throws Exception {
		CategoryDownActivity picker = openPicker(R.id.download_ok, CategoryDownActivity.class);
		DetailRecord record = (DetailRecord) picker.getIntent().getSerializableExtra("gridDate");
		tap(picker, R.id.category_download_grid, 1);
		// For one chosen item the total size is that chapter's own m_size.
		assertEquals("   共选择1项   总大小" + record.m_lDetailItem.get(1).m_size + "MB", DetailTest.text(picker, R.id.zipsize));
		picker.findViewById(R.id.download_ok).performClick();
		assertTrue(picker.isFinishing());
		TableDetail table = TableDetail.getInstance(picker);
		// Only chapter 1002, at position 1, enters the downloading table.
		assertNotNull(table.select(ConstantsUtil.TABLE_DOWNLOADING_DETAIL, 1002));
		assertNull(table.select(ConstantsUtil.TABLE_DOWNLOADING_DETAIL, 1001));
		// let the download end within the test: its toast comes after its work on the collection and the screen
		TestApp.waitFor(() -> ShadowToast.showedToast("下载已完成，请到“更多-下载管理”查看使用"));
	}

	/** Select all chooses every chapter, a second press none: the size label follows; nothing is collected. */
	@Test
	public void selectAllTwiceChoosesAllThenNone() throws Exception {
		CategoryDownActivity down = openPicker(R.id.download_ok, CategoryDownActivity.class);
		DetailRecord record = (DetailRecord) down.getIntent().getSerializableExtra("gridDate");
		double size = 0;
		// Sums the 10 sizes in cell order; as doubles, the label must print this same sum.
		for (int i = 0; i < 10; i++) {
			size += record.m_lDetailItem.get(i).m_size;
		}
		down.findViewById(R.id.select_all).performClick();
		assertEquals("   共选择10项   总大小" + size + "MB", DetailTest.text(down, R.id.zipsize));
		assertEquals(Collections.nCopies(10, R.drawable.select_btn_pressed), looks(down, R.id.category_download_grid));
		down.findViewById(R.id.select_all).performClick();
		// Choosing none clears the label to empty.
		assertEquals("", DetailTest.text(down, R.id.zipsize));
		assertEquals(Collections.nCopies(10, R.drawable.select_btn), looks(down, R.id.category_download_grid));

		CategoryCollectActivity collect = openPicker(R.id.collect_btn, CategoryCollectActivity.class);
		collect.findViewById(R.id.select_all).performClick();
		assertEquals(Collections.nCopies(10, R.drawable.select_btn_pressed), looks(collect, R.id.category_collect_grid));
		collect.findViewById(R.id.select_all).performClick();
		assertEquals(Collections.nCopies(10, R.drawable.select_btn), looks(collect, R.id.category_collect_grid));
		// Confirming with none chosen adds nothing to the collection.
		collect.findViewById(R.id.download_ok).performClick();
		assertEquals(0, MainActivity.getInstance().favorite.collectLayout.listDate.size());
	}

	/** A chapter collected earlier is locked in the collect picker, one downloaded in the download picker. */
	@Test
	public void collectedOrDownloadedChapterStaysLocked() throws Exception {
		CategoryCollectActivity collect = openPicker(R.id.collect_btn, CategoryCollectActivity.class);
		// Collects chapter 1001 and downloads 1002, then waits for the download's end toast so its
		// writes are done before the pickers reopen.
		tap(collect, R.id.category_collect_grid, 0);
		collect.findViewById(R.id.download_ok).performClick();
		CategoryDownActivity down = openPicker(R.id.download_ok, CategoryDownActivity.class);
		tap(down, R.id.category_download_grid, 1);
		down.findViewById(R.id.download_ok).performClick();
		TestApp.waitFor(() -> ShadowToast.showedToast("下载已完成，请到“更多-下载管理”查看使用"));

		collect = openPicker(R.id.collect_btn, CategoryCollectActivity.class);
		tap(collect, R.id.category_collect_grid, 0);
		tap(collect, R.id.category_collect_grid, 1);
		// ischeck is static, so it holds the last-opened picker's choices; the tap on the
		// collected cell leaves it false.
		assertEquals(Arrays.asList("false", "true"), CategoryCollectActivity.ischeck.subList(0, 2));
		assertEquals(Arrays.asList(R.drawable.disable_select_btn, R.drawable.select_btn_pressed),
				looks(collect, R.id.category_collect_grid).subList(0, 2));
		down = openPicker(R.id.download_ok, CategoryDownActivity.class);
		tap(down, R.id.category_download_grid, 0);
		tap(down, R.id.category_download_grid, 1);
		// Here the downloaded chapter, position 1, is the one locked.
		assertEquals(Arrays.asList("true", "false"), CategoryDownActivity.ischeck.subList(0, 2));
		assertEquals(Arrays.asList(R.drawable.select_btn_pressed, R.drawable.disable_select_btn),
				looks(down, R.id.category_download_grid).subList(0, 2));
	}
}
