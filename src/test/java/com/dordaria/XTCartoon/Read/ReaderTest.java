package com.dordaria.XTCartoon.Read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.XTCartoon.MainActivity;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.TestApp;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.PictureItem;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	static BriefItem brief() {
		BriefItem brief = new BriefItem();
		brief.m_iBriefId = 7;
		brief.m_sTitle = "测试漫画";
		return brief;
	}

	static DetailItem chapter(int id, String before, String next, String url) {
		DetailItem d = new DetailItem();
		d.m_iBriefId = 7;
		d.m_iDetailId = id;
		d.m_sTitle = "第" + id + "话";
		d.m_sBeforeId = before;
		d.m_sNextId = next;
		for (int i = 1; i <= 3; i++) {
			PictureItem p = new PictureItem();
			p.m_sLocalName = i + ".png";
			p.m_sUrl = url + i + ".png";
			d.m_lPictures.add(p);
		}
		return d;
	}

	/** Opens the reader as the chapter lists do. */
	static <T extends ImageDetailActivity> ActivityController<T> opened(MainActivity main, Class<T> reader, DetailItem d) {
		Intent intent = new Intent(main, reader);
		intent.putExtra("brief_item", brief());
		intent.putExtra("detail_item", d);
		return Robolectric.buildActivity(reader, intent).setup();
	}

	static <T extends ImageDetailActivity> T open(MainActivity main, Class<T> reader, DetailItem d) {
		return opened(main, reader, d).get();
	}

	static ViewPager pager(ImageDetailActivity reader) {
		return (ViewPager) reader.findViewById(R.id.pager);
	}

	static boolean pagesShown(ImageDetailActivity reader, int pages) {
		ViewPager pager = pager(reader);
		int shown = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown += ((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)).getDrawable() != null ? 1 : 0;
		}
		return shown == pages;
	}

	static void tapMiddle(ImageDetailActivity reader) throws Exception {
		long t = SystemClock.uptimeMillis();
		pager(reader).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, MainActivity.screenHeight / 2, 0));
		pager(reader).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, MainActivity.screenHeight / 2, 0));
		View menu = reader.findViewById(R.id.top_menu_layout);
		TestApp.waitFor(() -> menu.getVisibility() == View.VISIBLE);
	}

	@Test
	public void downloadedChapterIsReadFromItsFiles() throws Exception {
		MainActivity main = TestApp.start();
		DetailItem d = chapter(101, "", "", "http://reader.example:8070/none/");
		File dir = new File(CommonUtil.getSuitableDir(main) + "/1/7/101");
		dir.mkdirs();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png"));
		for (int i = 1; i <= 3; i++) {
			Files.write(new File(dir, i + ".png").toPath(), png);
		}
		ImageDetailActivity reader = open(main, ImageDetailActivity.class, d);
		TestApp.waitFor(() -> pagesShown(reader, 3));
		String state = ((TextView) reader.findViewById(R.id.state_text)).getText().toString();
		assertTrue(state, state.startsWith("   第101话    01/03    "));

		tapMiddle(reader);
		reader.findViewById(R.id.iv_collect).performClick();
		TestApp.waitFor(() -> "已加入收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(d.m_bCollectionStatus);
		assertEquals(View.GONE, reader.findViewById(R.id.top_menu_layout).getVisibility());
		reader.findViewById(R.id.iv_return).performClick();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void switchGoesToLandscapeAndBackKeepingThePage() throws Exception {
		MainActivity main = TestApp.start();
		ActivityController<ImageDetailActivity> first = opened(main, ImageDetailActivity.class, chapter(101, "", "", "http://reader.example:8070/none/"));
		ImageDetailActivity reader = first.get();
		pager(reader).setCurrentItem(1);
		tapMiddle(reader);
		reader.findViewById(R.id.tran_h_v).performClick();
		assertTrue(reader.isFinishing());
		ImageDetailActivity landscape = TestApp.follow(reader, ImageDetailActivity2.class);
		assertEquals(1, pager(landscape).getCurrentItem());
		// the reader left behind is destroyed after the new one is up: the menu still answers a tap
		first.pause().stop().destroy();
		tapMiddle(landscape);
		landscape.findViewById(R.id.tran_h_v).performClick();
		ImageDetailActivity portrait = TestApp.follow(landscape, ImageDetailActivity.class);
		assertNotNull(portrait);
		assertEquals(1, pager(portrait).getCurrentItem());
	}
}
