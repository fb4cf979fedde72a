/*
 * Covers the favourites tab through DataManager, the store behind both of its lists. The
 * collection test fills the store directly with two recommended chapters, reloads the list, opens
 * FavoriteDetaiActivity from row 0, then reads and deletes until both the record and the screen
 * are gone. The history test makes 53 history writes over two comics to check how many chapters
 * the store keeps, then opens the second row's HistoryDetaiActivity. Rows are built through the
 * adapter's getView, so clicks run the listeners a shown row has.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.DetailRecord;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The favourites tab, its detail screens, reading and deleting chapters. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/** Row i of the list, as the list would make it. */
	static View row(View screen, int i) {
		ListView list = (ListView) screen.findViewById(R.id.collect_list);
		return list.getAdapter().getView(i, null, list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void collectionOpensDetailReaderAndDeletesChapters() throws Exception {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.rlTab3).performClick();
		// With nothing collected, the tab shows this toast.
		TestApp.waitFor(() -> ShadowToast.showedToast("还没有添加收藏，赶快去阅读吧！"));

		DataManager dm = DataManager.getInstance(main);
		for (String id : new String[] { "1001", "1002" }) {
			// Both chapters end in one record, as the deletes below show.
			Map<String, Object> map = dm.GetRecommendPictureData(id);
			dm.UpdateCollectionRecord((BriefItem) map.get("brief_item"), (DetailItem) map.get("detail_item"));
		}
		// Reloads the shown list from the store before a row is read.
		main.favorite.collectLayout.upDateUI();
		row(main.favorite.toView(), 0).performClick();
		FavoriteDetaiActivity detail = TestApp.follow(main, FavoriteDetaiActivity.class);
		assertEquals("星海勇者", text(detail, R.id.title));
		assertEquals("状态：连载中", text(detail, R.id.state));
		assertEquals("类别：热血", text(detail, R.id.category_title));
		assertEquals("更新：2026-12-01", text(detail, R.id.uptime));
		// Popularity shows as the rating bar's progress, 5 here.
		assertEquals(5, ((RatingBar) detail.findViewById(R.id.rb)).getProgress());
		View screen = detail.getWindow().getDecorView();
		// The row title joins the comic title and the chapter title.
		assertEquals("星海勇者 第1话 出发", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());

		row(screen, 1).performClick();
		Intent reader = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1002, ((DetailItem) reader.getSerializableExtra("detail_item")).m_iDetailId);

		// The first delete removes chapter 1001 and leaves the screen open; deleting the last
		// chapter drops the record from the store and from the shown list, and finishes the
		// screen.
		row(screen, 0).findViewById(R.id.delete_btn).performClick();
		List<DetailItem> left = dm.GetCollection().get(0).m_lDetailItem;
		assertEquals(1, left.size());
		assertEquals(1002, left.get(0).m_iDetailId);
		assertFalse(detail.isFinishing());
		row(screen, 0).findViewById(R.id.delete_btn).performClick();
		assertEquals(0, dm.GetCollection().size());
		assertEquals(0, main.favorite.collectLayout.listDate.size());
		assertTrue(detail.isFinishing());
	}

	/**
	 * Builds a bare chapter with its title made from the id, e.g. id 7 gives 第7话.
	 */
	static DetailItem chapter(int id, int briefId) {
		DetailItem d = new DetailItem();
		d.m_iDetailId = id;
		d.m_iBriefId = briefId;
		d.m_sTitle = "第" + id + "话";
		return d;
	}

	@Test
	public void historyKeepsLatestChaptersAndLastDeleteClosesScreen() throws Exception {
		MainActivity main = TestApp.start();
		DataManager dm = DataManager.getInstance(main);
		BriefItem a = new BriefItem(), b = new BriefItem();
		a.m_iBriefId = 8;
		b.m_iBriefId = 9;
		b.m_sTitle = "山城食堂";
		b.m_sPopular = "4";
		b.m_sSearch = "已完结美食";
		// Worked through: 51 distinct chapters exceed the 50 kept, so the oldest, 1, goes;
		// rereading 2 makes it the newest; adding 52 then drops 3, the oldest left.
		for (int i = 1; i <= 50; i++) {
			dm.UpdateHistoryRecord(a, chapter(i, 8));
		}
		dm.UpdateHistoryRecord(b, chapter(51, 9));
		dm.UpdateHistoryRecord(a, chapter(2, 8));
		dm.UpdateHistoryRecord(a, chapter(52, 8));
		List<DetailRecord> history = dm.GetHistory();
		assertEquals(2, history.size());
		assertEquals(49 + 1, history.get(0).m_lDetailItem.size() + history.get(1).m_lDetailItem.size());
		assertNull(dm.FindDetailItem(history, "1"));
		assertNull(dm.FindDetailItem(history, "3"));
		assertNotNull(dm.FindDetailItem(history, "2"));

		main.favorite.upDateUI();
		// tv_history switches the tab to the history list; row 1 is comic 9, whose m_sSearch gives
		// the state shown.
		main.favorite.toView().findViewById(R.id.tv_history).performClick();
		row(main.favorite.toView(), 1).performClick();
		HistoryDetaiActivity detail = TestApp.follow(main, HistoryDetaiActivity.class);
		assertEquals("状态：已完结", text(detail, R.id.state));
		View screen = detail.getWindow().getDecorView();
		row(screen, 0).performClick();
		Intent reader = shadowOf(detail).getNextStartedActivity();
		assertEquals(51, ((DetailItem) reader.getSerializableExtra("detail_item")).m_iDetailId);
		// from_history is sent as the string "1".
		assertEquals("1", reader.getStringExtra("from_history"));

		// Comic 9 has one chapter, so one delete removes its record, leaves comic 8, and closes
		// the screen.
		row(screen, 0).findViewById(R.id.delete_btn).performClick();
		assertEquals(1, dm.GetHistory().size());
		assertEquals(1, main.favorite.historyLayout.listDate.size());
		assertTrue(detail.isFinishing());
	}
}
