/*
 * Checks that Back on MainActivity opens ExitDialogActivity, and that the main screen acts on the
 * dialog's result rather than on the key. Each round clicks a dialog button, checks the result
 * code the dialog set, then hands that result back to main with receiveResult before checking
 * whether main is finishing.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.dordaria.XTCartoon.dialog.ExitDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/** Back on the main screen asks first: 取消 only closes the dialog, 确定 finishes MainActivity. */
	@Test
	public void backAsksBeforeExit() throws Exception {
		MainActivity main = TestApp.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		main.dispatchKeyEvent(back);
		ExitDialogActivity dialog = TestApp.follow(main, ExitDialogActivity.class);
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		// Passing the dialog's own intent lets the shadow match the result to the request main
		// made; with RESULT_CANCELED main must keep running.
		shadowOf(main).receiveResult(dialog.getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(back);
		dialog = TestApp.follow(main, ExitDialogActivity.class);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(main).receiveResult(dialog.getIntent(), Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
	}
}
