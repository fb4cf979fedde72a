/*
 * Drives the settings screen, reached from the more tab, through its seven buttons: feedback with
 * its input checks, the brightness dialog and its saved level, the update check, sharing an
 * installed APK, version information, the download manager and the reading mode. Each test starts
 * the app afresh and reaches settings through the settings helper; click idles the main looper so
 * toasts and dialogs exist when the asserts run. Two tests change static ConstantsUtil fields,
 * which the @After method puts back.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.download.DownLoadActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * CALL_BACK_TYPE and VERSION are static and outlive a test; with VERSION at 2.2.0 the update
	 * check answers that the app is current, which the other tests' starts rely on.
	 */
	@After
	public void restore() {
		ConstantsUtil.CALL_BACK_TYPE = 0;
		ConstantsUtil.VERSION = "2.2.0";
	}

	/**
	 * Opens settings as a user does, through the fifth tab and then the settings button in the
	 * more view, and returns the same activity for chaining.
	 */
	private static MainActivity settings(MainActivity main) {
		main.findViewById(R.id.rlTab5).performClick();
		main.more.toView().findViewById(R.id.btn_setting).performClick();
		return main;
	}

	/**
	 * Idling the main looper runs what the click posted, so its dialog, toast or started activity
	 * can be checked right after.
	 */
	private static void click(MainActivity main, int item) {
		main.setting.toView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackRefusesEmptyAndSpecialTextThenSends() throws Exception {
		MainActivity main = settings(TestApp.start());
		click(main, R.id.btn1);
		FeekBackActivity feedback = TestApp.follow(main, FeekBackActivity.class);
		EditText text = (EditText) feedback.findViewById(R.id.edittextviewoffeedback);
		View send = feedback.findViewById(R.id.iv_headRight);
		// A blank input and one with a full-width exclamation mark should each be refused with the
		// toast at the same index; only the third is sent.
		String[] inputs = { " ", "好看！", "很好看" };
		String[] toasts = { "评论不能为空", "请检查是否有非法字符！" };
		for (int i = 0; i < 2; i++) {
			text.setText(inputs[i]);
			send.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// A refused input must not begin sending, which would show the progress dialog.
			assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		}
		text.setText(inputs[2]);
		send.performClick();
		// The progress dialog is up as soon as sending starts and is gone once the success toast
		// appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		TestApp.waitFor(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
	}

	private static float brightness(MainActivity main) {
		// The window's own brightness, which the dialog changes while the bar moves.
		return main.getWindow().getAttributes().screenBrightness;
	}

	/** The window follows the bar from 15 up; OK saves (at least 15), Cancel puts back the saved level. */
	@Test
	public void brightnessFollowsBarOkSavesCancelRestores() throws Exception {
		MainActivity main = settings(TestApp.start());
		// Three rounds: 102 then Cancel, 102 then OK, and 5 then OK; 102 sets the window to 0.4
		// and the label to 40%, while 5 leaves the window alone and shows 5%. The saved progress
		// is expected to be absent (-1) after the Cancel, 102 after the first OK, and 15 after 5,
		// since OK saves no less than 15.
		int[] moves = { 102, 102, 5 };
		int[] saved = { -1, 102, 15 };
		for (int i = 0; i < moves.length; i++) {
			click(main, R.id.btn2);
			Dialog dialog = ShadowDialog.getLatestDialog();
			float before = brightness(main);
			((SeekBar) dialog.findViewById(R.id.controllightseekBar)).setProgress(moves[i]);
			assertEquals(moves[i] < 15 ? before : 0.4f, brightness(main), 0.001f);
			assertEquals(moves[i] < 15 ? "5%" : "40%", ((TextView) dialog.findViewById(R.id.textofseekbar)).getText().toString());
			// Only the first round cancels; the other two confirm.
			dialog.findViewById(i == 0 ? R.id.controllightcancel_dialog : R.id.controllightsumbit__dialog).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(saved[i], PreferenceManager.getDefaultSharedPreferences(main).getInt("progress", -1));
			// Cancel puts the window back to the brightness it had when the dialog opened.
			if (i == 0) {
				assertEquals(before, brightness(main), 0.001f);
			}
		}
	}

	@Test
	public void updateCheckAnswersWithToastOrDialog() throws Exception {
		MainActivity main = settings(TestApp.start());
		click(main, R.id.btn3);
		// Two toasts: the one from TestApp.start's own update check and the one from this click.
		TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

		// An older version makes the check offer the server's 2.2.0 in a new-version dialog.
		ConstantsUtil.VERSION = "2.1.0";
		click(main, R.id.btn3);
		AlertDialog[] found = new AlertDialog[1];
		// A ProgressDialog, itself an AlertDialog, is up while checking, so the wait goes on until
		// the latest alert dialog is some other kind.
		TestApp.waitFor(() -> !((found[0] = ShadowAlertDialog.getLatestAlertDialog()) instanceof ProgressDialog));
		assertEquals("发现新版本", shadowOf(found[0]).getTitle().toString());
		// The positive button opens the APK's download address in a view intent.
		found[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://updates.example:8070/dmreader/download/XTCartoon-2.2.0.apk", view.getData().toString());
	}

	@Test
	public void shareVersionInformationAndDownloadManager() throws Exception {
		MainActivity main = settings(TestApp.start());
		// An installed package with a label and APK path; the share button is expected to attach
		// that APK as a file Uri built from sourceDir.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.hougong";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		other.applicationInfo.sourceDir = "/data/app/hougong.apk";
		other.applicationInfo.nonLocalizedLabel = "后宫漫画";
		shadowOf(main.getPackageManager()).installPackage(other);
		click(main, R.id.btn4);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file:///data/app/hougong.apk"), share.getParcelableExtra(Intent.EXTRA_STREAM));

		click(main, R.id.btn5);
		VersionInformationActivity version = TestApp.follow(main, VersionInformationActivity.class);
		assertEquals("漫画阅读 V2.2.0", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
		// The header's left button finishes the version screen.
		version.findViewById(R.id.iv_headLeft).performClick();
		assertTrue(version.isFinishing());

		click(main, R.id.btn6);
		assertEquals(DownLoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** 横屏 picks the landscape reader (0), 竖屏 the portrait one (1); a later start keeps the choice. */
	@Test
	public void readingModeIsChosenAndKept() throws Exception {
		// The index doubles as the expected READ_MOAD: the positive button gives 0, the negative
		// 1.
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int i = 0; i < 2; i++) {
			MainActivity main = settings(TestApp.start());
			click(main, R.id.btn7);
			ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, ConstantsUtil.READ_MOAD);
			// A fresh start must leave the chosen mode as it is.
			TestApp.start();
			assertEquals(i, ConstantsUtil.READ_MOAD);
		}
	}
}
