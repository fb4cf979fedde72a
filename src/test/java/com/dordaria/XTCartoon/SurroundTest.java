/*
 * Exercises the surround tab: a navigation grid of four links with icons from the server, a game
 * list of two cards, switching between the two lists, and the game flow from download to install.
 * A download opens the game's APK address, reports a click and records the game in DBPackges; when
 * the package-added broadcast names that game, the manifest's receiver starts MiniService, which
 * launches the game, reports the install and removes the record, while another package leaves
 * everything as it was. Report counts are compared with a count taken just before each action
 * rather than with fixed numbers.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.Db.DBPackges;
import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.install.MiniService;
import com.dordaria.XTCartoon.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SurroundTest {
	/**
	 * The package of the first game card, whose id is 1.
	 */
	static final String GAME = "com.example.spacerun";

	private MainActivity main;

	/** The surround tab of the main screen, as the user opens it from the start. */
	private View surround() throws Exception {
		// Kept in the field because remembered, installed and the tests need the activity.
		main = TestApp.start();
		main.findViewById(R.id.rlTab4).performClick();
		return main.surr.toView();
	}

	/** How often the stand-in has recorded this game report. */
	private static int reported(String type) {
		String line = "reportAdvert.do <AdvertId>1</AdvertId><Type>" + type + "</Type>";
		try {
			// Quoting makes the line's dots and angle brackets match literally, and limit -1 keeps
			// trailing empty pieces, so n occurrences always give n + 1 pieces, even when the line
			// ends the text.
			return TestApp.reports().split(Pattern.quote(line), -1).length - 1;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Switches to the game list and returns its first card, the one for GAME.
	 */
	private View gameCard(View surr) {
		surr.findViewById(R.id.tv_game).performClick();
		return ((LinearLayout) surr.findViewById(R.id.layout_body)).getChildAt(0);
	}

	private List<GameItem> remembered() {
		// The database helper is opened around the read and closed after it.
		DBPackges.PackgeManger(main).open();
		List<GameItem> list = DBPackges.PackgeManger(main).getData();
		DBPackges.PackgeManger(main).close();
		return list;
	}

	@Test
	public void navigationGridShowsItemsAndOpensLinks() throws Exception {
		GridView grid = (GridView) surround().findViewById(R.id.navi_grid);
		// The cells appear once the navigation data has been loaded and lists four items.
		TestApp.waitFor(() -> grid.getChildCount() == 4);
		View cell = grid.getChildAt(1);
		assertEquals("动画新番", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		// the server's icon replaces the default one and is kept as <dir>/nine/<position>.dm
		ImageView icon = (ImageView) cell.findViewById(R.id.img);
		// 64 is the width of the server's icon, so the wait ends only after it has replaced the
		// default one.
		TestApp.waitFor(() -> icon.getDrawable().getIntrinsicWidth() == 64);
		assertTrue(new File(CommonUtil.getSuitableDir(main) + "/nine/1.dm").exists());
		// Tapping the cell's layout opens its link in a view intent.
		cell.findViewById(R.id.iter_layout).performClick();
		Intent view = TestApp.started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://anime.example/new", view.getDataString());
	}

	@Test
	public void tabsSwitchBackAndForth() throws Exception {
		View surr = surround();
		LinearLayout content = (LinearLayout) surr.findViewById(R.id.content_layout);
		// At first the navigation list is the only child; it is kept to check that switching back
		// reuses the same view.
		View navi = content.getChildAt(0);
		surr.findViewById(R.id.tv_game).performClick();
		View games = content.getChildAt(0);
		assertEquals(1, content.getChildCount());
		// The game list holds two cards.
		assertEquals(2, ((LinearLayout) games.findViewById(R.id.layout_body)).getChildCount());
		// The underline below the selected tab is visible and the other one is hidden.
		assertEquals(View.VISIBLE, surr.findViewById(R.id.linebtn2).getVisibility());
		assertEquals(View.INVISIBLE, surr.findViewById(R.id.linebtn1).getVisibility());
		surr.findViewById(R.id.tv_nav).performClick();
		assertEquals(1, content.getChildCount());
		assertSame(navi, content.getChildAt(0));
		assertEquals(View.VISIBLE, surr.findViewById(R.id.linebtn1).getVisibility());
		assertEquals(View.INVISIBLE, surr.findViewById(R.id.linebtn2).getVisibility());
		assertEquals(main.getResources().getColor(R.color.black), ((TextView) surr.findViewById(R.id.tv_nav)).getCurrentTextColor());
		surr.findViewById(R.id.tv_game).performClick();
		// Switching again reuses the game view built the first time.
		assertSame(games, content.getChildAt(0));
	}

	@Test
	public void gameCardExpandsAndFreeDownloadOpensReportsAndRemembers() throws Exception {
		View card = gameCard(surround());
		assertEquals("太空跑酷", ((TextView) card.findViewById(R.id.name)).getText().toString());
		// The rating bar shows a progress of 4.
		assertEquals(4, ((RatingBar) card.findViewById(R.id.rb)).getProgress());
		assertEquals("大小：12.5MB", ((TextView) card.findViewById(R.id.size)).getText().toString());
		// The version line is checked on the second card.
		View second = ((LinearLayout) card.getParent()).getChildAt(1);
		assertEquals("版本：1.2", ((TextView) second.findViewById(R.id.version)).getText().toString());
		ImageView picture = (ImageView) card.findViewById(R.id.big_img);
		TestApp.waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 240);
		TextView content = (TextView) card.findViewById(R.id.content);
		TextView openClose = (TextView) card.findViewById(R.id.tv_openOrClose);
		// The first tap expands the description to ten lines; the more button collapses it back to
		// three.
		openClose.performClick();
		assertEquals("收起", openClose.getText().toString());
		assertEquals(10, content.getMaxLines());
		card.findViewById(R.id.more_btn).performClick();
		assertEquals("展开", openClose.getText().toString());
		assertEquals(3, content.getMaxLines());
		// The click report arrives after a delay, so the count from before the tap is the baseline
		// for the wait below.
		int clicks = reported("click");
		card.findViewById(R.id.free_download).performClick();
		Intent view = TestApp.started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://reader.example:8070/dmreader/download/spacerun.apk", view.getDataString());
		TestApp.waitFor(() -> reported("click") > clicks);
		// The download records exactly one game, under its package name and id 1.
		List<GameItem> list = remembered();
		assertEquals(1, list.size());
		assertEquals(GAME, list.get(0).name);
		assertEquals(1, list.get(0).id);
	}

	/** Android's broadcast of a new package; runs the service it starts; the activity started, if any. */
	private Intent install(String pkg) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The empty loop drains services already started, such as by the app's start, so the next
		// one read below is the receiver's.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Robolectric registers manifest receivers by action only, so the package broadcast is delivered
		// as Android does: to the receivers the manifest matches with it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		// Exactly one manifest receiver matches the package-added broadcast for this Uri.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MiniService.class.getName(), start.getComponent().getClassName());
		// MiniService does its work on threads of its own; the snapshot lets the loop below join
		// only the threads started by the service, up to 20 s each.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(MiniService.class, start).create().startCommand(0, 1);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(20000);
			}
		}
		// null when the service started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	private void installed(String pkg) {
		// A launcher activity with a MAIN/LAUNCHER filter, so the package manager can resolve a
		// launch intent for pkg.
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	@Test
	public void installOfRememberedGameLaunchesReportsAndForgets() throws Exception {
		gameCard(surround()).findViewById(R.id.free_download).performClick();
		TestApp.started(main);
		// Registered before the broadcast so the game can be launched when it arrives.
		installed(GAME);
		int installs = reported("install");
		Intent launched = install(GAME);
		assertEquals(new ComponentName(GAME, GAME + ".Main"), launched.getComponent());
		// The record of the game is removed once its install has been handled.
		assertEquals(0, remembered().size());
		TestApp.waitFor(() -> reported("install") > installs);
	}

	@Test
	public void installOfAnotherPackageIsLeftAlone() throws Exception {
		gameCard(surround()).findViewById(R.id.free_download).performClick();
		TestApp.started(main);
		installed("com.example.other");
		int installs = reported("install");
		// For a package that was not downloaded from the list, nothing is launched, the record
		// stays and no install is reported.
		assertNull(install("com.example.other"));
		assertEquals(1, remembered().size());
		assertEquals(installs, reported("install"));
	}
}
