package com.dordaria.XTCartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dordaria.XTCartoon.download.DownLoadService;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would from its launcher, against the server stand-in.
 */
public class TestApp {
	/** The app's singletons, dropped between tests (each test has its own files). */
	private static final String[] SINGLETONS = { "RecommendLayout", "CategoryLayout", "CategoryChild", "FavoriteLayout",
			"MyFavorityCollect", "MyHistoryCollect", "SettingLayout", "SurroundLayout", "MoreLayout", "Model.DataManager",
			"Db.TableDetail", "Db.TablePayBrief", "Db.TablePayDetail", "Db.DBPackges", "util.AsyncImageLoader" };

	public static void reset() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> c = Class.forName("com.dordaria.XTCartoon." + name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		MainActivity.mainContext = null;
		ConstantsUtil.NET_STATE = true;
	}

	/** Waits, running the main looper, until done holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the given one started last, waiting for it to be started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!next[0].getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + next[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/**
	 * The launcher's way in: the manifest's launcher activity (LoadingActivity), then the MainActivity it opens,
	 * returning once that start's update check has answered.
	 */
	public static MainActivity start() throws Exception {
		reset();
		int toasts = ShadowToast.shownToastCount();
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Android creates a bound service and hands its binder on; Robolectric is told to do the same.
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), DownLoadService.class), service.onBind(null));
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Activity loading = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		MainActivity main = follow(loading, MainActivity.class);
		waitFor(() -> updateAnswered(toasts, dialogs));
		return main;
	}

	/** Whether an update check has answered since the given counts: its toast shown or its dialog up. */
	private static boolean updateAnswered(int toasts, int dialogs) {
		if (ShadowToast.shownToastCount() > toasts && "当前为最新版本".equals(ShadowToast.getTextOfLatestToast())) {
			return true;
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
			if (dialog instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return true;
			}
		}
		return false;
	}

	/** The intent of the activity the given one started next, waiting for it. */
	public static Intent started(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What the server stand-in has recorded as reported, a line each. */
	public static String reports() throws java.io.IOException {
		java.io.InputStream in = new java.net.URL("http://reader.example:8070/reports").openStream();
		String text = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return text;
	}

	public static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
