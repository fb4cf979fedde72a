/*
 * Tests the update check MainActivity runs at start, switching the static ConstantsUtil.VERSION to
 * reach each outcome.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** At start, the latest version gets the toast; an older one the dialog, whose confirm opens the download. */
	@Test
	public void updateCheckAtStart() throws Exception {
		TestApp.start();
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		// 2.1.0 is older than the version the update endpoint counts as latest, so this start
		// shows the dialog instead of the toast.
		ConstantsUtil.VERSION = "2.1.0";
		try {
			MainActivity main = TestApp.start();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent view = TestApp.started(main);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://updates.example:8070/dmreader/download/XTCartoon-2.2.0.apk", view.getDataString());
		} finally {
			// VERSION is static, so it is restored even when an assertion fails; left at 2.1.0,
			// later starts could show the dialog.
			ConstantsUtil.VERSION = "2.2.0";
		}
	}
}
