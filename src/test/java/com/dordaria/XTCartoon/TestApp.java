package com.dordaria.XTCartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dordaria.XTCartoon.download.DownLoadService;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	/** The launcher's way in: LoadingActivity, then the MainActivity it opens. */
	public static MainActivity start() throws Exception {
		reset();
		// Android creates a bound service and hands its binder on; Robolectric is told to do the same.
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), DownLoadService.class), service.onBind(null));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		MainActivity main = follow(loading, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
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
