/*
 * Tests PayDialogActivity, opened from comic 101's pay label. Left alone, the billing SDK reports
 * the service unavailable, which the first test reads from System.out; PaidPaycode replaces the
 * dialog's msmsPaycode so an order reports success with code 1001. The detail field keeps the
 * detail screen's controller, so a test can pause and resume it around a purchase and check
 * whether the pay label hides on return.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dordaria.XTCartoon.Db.TablePayBrief;
import com.dordaria.XTCartoon.Db.TablePayDetail;
import com.dordaria.XTCartoon.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

import sms.purchasesdk.cartoon.OnSMSPaycodeListener;
import sms.purchasesdk.cartoon.SMSPaycode;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/** The billing SDK answering paid, as a real purchase would: test code only. */
	static class PaidPaycode extends SMSPaycode {
		@Override
		public void smsOrder(Context c, String payCode, String userData, OnSMSPaycodeListener l, String tradeId) {
			// Calls the listener at once with the pay code echoed, so the success path runs inside
			// the button click.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Paycode", payCode);
			l.onBillingFinish(1001, map);
		}
	}

	/**
	 * Order matters: the first three are time purchases, saved as types 0, 1 and 2.
	 */
	static final int[] BUTTONS = { R.id.month_btn, R.id.day_btn, R.id.hour_btn, R.id.brief_btn, R.id.detial_btn };

	ActivityController<CategoryDetailActivity> detail;

	PayDialogActivity openPay() throws Exception {
		detail = DetailTest.openComic();
		CategoryDetailActivity d = detail.get();
		d.findViewById(R.id.paytxt1).performClick();
		return TestApp.follow(d, PayDialogActivity.class);
	}

	@Test
	public void eachButtonOrdersAndStaysUnpaid() throws Exception {
		PayDialogActivity pay = openPay();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped only while clicking and restored in finally, so a failing click
		// cannot leave later code printing into the buffer.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (int id : BUTTONS) {
				pay.findViewById(id).performClick();
			}
		} finally {
			System.setOut(out);
		}
		// split with limit -1 keeps trailing empty strings, so the piece count minus one is the
		// number of result lines, one per button: 5.
		assertEquals(5, printed.toString("UTF-8").split("订购结果：计费服务不可用，未付费", -1).length - 1);
		assertFalse(pay.isFinishing());
		assertFalse(TablePayBrief.getNetInstance(pay).select("101"));
		assertFalse(TablePayDetail.getNetInstance(pay).select("1001"));
		assertEquals(null, FileUtils.readSerial2Local(pay, "time.data"));
		// Pause and resume make the detail screen check the pay label again; with nothing bought
		// it stays visible.
		detail.pause().resume();
		assertEquals(View.VISIBLE, detail.get().findViewById(R.id.paytxt1).getVisibility());
	}

	/** Pays with one button, then checks the dialog closed and the offer hid on return. */
	PayDialogActivity payWith(int button) throws Exception {
		PayDialogActivity pay = openPay();
		// Replaced after the dialog is created and before the click, so this order reports paid.
		pay.msmsPaycode = new PaidPaycode();
		// Pausing first makes the resume below act like a return from the dialog.
		detail.pause();
		pay.findViewById(button).performClick();
		assertTrue(pay.isFinishing());
		detail.resume();
		assertEquals(View.GONE, detail.get().findViewById(R.id.paytxt1).getVisibility());
		return pay;
	}

	@Test
	public void paidTimePurchasesAreSaved() throws Exception {
		String[] types = { "0", "1", "2" };
		// Runs hour, day, then month; time.data is deleted between rounds so each reads back its
		// own type, and the month's file is kept for the new start below.
		for (int i = 2; i >= 0; i--) {
			PayDialogActivity pay = payWith(BUTTONS[i]);
			assertEquals(types[i], ((List<?>) FileUtils.readSerial2Local(pay, "time.data")).get(0));
			if (i > 0) {
				pay.deleteFile("time.data");
			}
		}
		// after the month (saved last), a new start shows the recommend tab's label
		MainActivity main = TestApp.start();
		// Checks the recommend tab's img_btn.
		assertEquals(View.VISIBLE, main.recommend.toView().findViewById(R.id.img_btn).getVisibility());
	}

	@Test
	public void paidBriefIsRecorded() throws Exception {
		PayDialogActivity pay = payWith(R.id.brief_btn);
		assertTrue(TablePayBrief.getNetInstance(pay).select("101"));
		assertFalse(TablePayDetail.getNetInstance(pay).select("1001"));
	}

	@Test
	public void paidChapterIsRecorded() throws Exception {
		PayDialogActivity pay = payWith(R.id.detial_btn);
		assertTrue(TablePayDetail.getNetInstance(pay).select("1001"));
		assertFalse(TablePayBrief.getNetInstance(pay).select("101"));
	}
}
