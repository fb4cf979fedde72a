/*
 * Walks the More tab. Settings replace the More view inside body_layout rather than start an
 * activity, and both Back and the header's left button put More back. The about and CaiYin buttons
 * start activities, which TestApp.follow brings up. The second test builds the about activity
 * directly and checks its version title and its OK button.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmdm.phone.ui.CaiYinWapActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreTabOpensSettingsCompanyAndCaiYin() throws Exception {
		MainActivity main = TestApp.start();
		FrameLayout body = (FrameLayout) main.findViewById(R.id.body_layout);
		main.findViewById(R.id.rlTab5).performClick();
		View more = main.more.toView();

		// settings take the body's place; Back, then the head's back button, return to More
		more.findViewById(R.id.btn_setting).performClick();
		assertSame(main.setting.toView(), body.getChildAt(0));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(more, body.getChildAt(0));
		// Back started no activity, so it was handled within the main screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		more.findViewById(R.id.btn_setting).performClick();
		main.setting.toView().findViewById(R.id.iv_headLeft).performClick();
		assertSame(more, body.getChildAt(0));
		// After leaving settings, CALL_BACK_TYPE reads 0.
		assertEquals(0, ConstantsUtil.CALL_BACK_TYPE);

		more.findViewById(R.id.btn_about).performClick();
		CompanyDetialActivity company = TestApp.follow(main, CompanyDetialActivity.class);
		assertEquals("公司简介", ((TextView) company.findViewById(R.id.tv_headTitle)).getText().toString());
		// The about text must contain this name.
		assertTrue(((TextView) company.findViewById(R.id.content)).getText().toString().contains("哇哇动漫"));
		company.findViewById(R.id.iv_headLeft).performClick();
		assertTrue(company.isFinishing());

		more.findViewById(R.id.btn_caiyin).performClick();
		TestApp.follow(main, CaiYinWapActivity.class);
	}

	@Test
	public void aboutOpensWhenStarted() {
		// Built with no extras, so the screen must run without any.
		about screen = Robolectric.buildActivity(about.class).setup().get();
		assertEquals("漫画阅读 V" + ConstantsUtil.VERSION, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
		screen.findViewById(R.id.btnOk).performClick();
		assertTrue(screen.isFinishing());
	}
}
