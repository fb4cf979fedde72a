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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaria.XTCartoon.Db.DBPackges;
import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.Model.NineItem;
import com.dordaria.XTCartoon.download.DownLoadService;
import com.dordaria.XTCartoon.install.MiniService;
import com.dordaria.XTCartoon.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SurroundTest {
	static final String GAME = "com.example.spacerun";

	private MainActivity main;

	/** The surround tab of the main screen, as the user opens it. */
	private View surround() throws Exception {
		TestApp.reset();
		ArrayList<NineItem> nine = new ArrayList<NineItem>();
		for (int i = 1; i <= 2; i++) {
			NineItem n = new NineItem();
			n.id = i;
			n.title = "导航" + i;
			n.url = "http://news.example/" + i;
			n.iconUrl = "http://reader.example:8070/dmreader/images/icon/nine" + i + ".png";
			nine.add(n);
		}
		GameItem g = new GameItem();
		g.id = 1;
		g.name = GAME;
		g.title = "太空跑酷";
		g.content = "驾驶飞船在陨石带中穿行";
		g.size = "12.5MB";
		g.language = "中文";
		g.fileUrl = "http://reader.example:8070/dmreader/download/spacerun.apk";
		g.star = 4;
		ArrayList<GameItem> games = new ArrayList<GameItem>();
		games.add(g);
		LoadingActivity.nineData = nine;
		LoadingActivity.gameData = games;
		com.dordaria.XTCartoon.util.ConstantsUtil.payData = new ArrayList();
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(TestApp.context(), DownLoadService.class), service.onBind(null));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rlTab4).performClick();
		TestApp.waitFor(() -> true);
		return main.surr.toView();
	}

	private View gameCard(View surr) {
		surr.findViewById(R.id.tv_game).performClick();
		return ((LinearLayout) surr.findViewById(R.id.layout_body)).getChildAt(0);
	}

	private List<GameItem> remembered() {
		DBPackges.PackgeManger(main).open();
		List<GameItem> list = DBPackges.PackgeManger(main).getData();
		DBPackges.PackgeManger(main).close();
		return list;
	}

	@Test
	public void navigationGridShowsItemsAndOpensLinks() throws Exception {
		View surr = surround();
		GridView grid = (GridView) surr.findViewById(R.id.navi_grid);
		TestApp.waitFor(() -> grid.getChildCount() == 2);
		View cell = grid.getChildAt(1);
		assertEquals("导航2", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		cell.findViewById(R.id.iter_layout).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/2", view.getDataString());
	}

	@Test
	public void tabsSwitchBackAndForth() throws Exception {
		View surr = surround();
		LinearLayout content = (LinearLayout) surr.findViewById(R.id.content_layout);
		View navi = content.getChildAt(0);
		surr.findViewById(R.id.tv_game).performClick();
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0).findViewById(R.id.layout_body) != null);
		assertEquals(View.VISIBLE, surr.findViewById(R.id.linebtn2).getVisibility());
		assertEquals(View.INVISIBLE, surr.findViewById(R.id.linebtn1).getVisibility());
		View game = content.getChildAt(0);
		surr.findViewById(R.id.tv_nav).performClick();
		assertEquals(1, content.getChildCount());
		assertSame(navi, content.getChildAt(0));
		assertEquals(View.VISIBLE, surr.findViewById(R.id.linebtn1).getVisibility());
		assertEquals(main.getResources().getColor(R.color.black), ((TextView) surr.findViewById(R.id.tv_nav)).getCurrentTextColor());
		surr.findViewById(R.id.tv_game).performClick();
		assertSame(game, content.getChildAt(0));
	}

	@Test
	public void gameCardExpandsAndFreeDownloadOpensReportsAndRemembers() throws Exception {
		View card = gameCard(surround());
		assertEquals("太空跑酷", ((TextView) card.findViewById(R.id.name)).getText().toString());
		assertEquals(4, ((RatingBar) card.findViewById(R.id.rb)).getProgress());
		assertEquals("大小：12.5MB", ((TextView) card.findViewById(R.id.size)).getText().toString());
		TextView content = (TextView) card.findViewById(R.id.content);
		TextView openClose = (TextView) card.findViewById(R.id.tv_openOrClose);
		openClose.performClick();
		assertEquals("收起", openClose.getText().toString());
		assertEquals(10, content.getMaxLines());
		card.findViewById(R.id.more_btn).performClick();
		assertEquals("展开", openClose.getText().toString());
		assertEquals(3, content.getMaxLines());
		card.findViewById(R.id.free_download).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://reader.example:8070/dmreader/download/spacerun.apk", view.getDataString());
		List<GameItem> list = remembered();
		assertEquals(1, list.size());
		assertEquals(GAME, list.get(0).name);
		assertEquals(1, list.get(0).id);
	}

	/** Android's broadcast of a new package; runs the service it starts; the activity started, if any. */
	private Intent install(String pkg) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Robolectric registers manifest receivers by action only, so the package broadcast is delivered
		// as Android does: to the receivers the manifest matches with it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MiniService.class.getName(), start.getComponent().getClassName());
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(MiniService.class, start).create().startCommand(0, 1);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(20000);
			}
		}
		return shadowOf(app).getNextStartedActivity();
	}

	private void installed(String pkg) {
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	@Test
	public void installOfRememberedGameLaunchesReportsAndForgets() throws Exception {
		gameCard(surround()).findViewById(R.id.free_download).performClick();
		shadowOf(main).getNextStartedActivity();
		installed(GAME);
		Intent launched = install(GAME);
		assertEquals(new ComponentName(GAME, GAME + ".Main"), launched.getComponent());
		assertEquals(0, remembered().size());
	}

	@Test
	public void installOfAnotherPackageIsLeftAlone() throws Exception {
		gameCard(surround()).findViewById(R.id.free_download).performClick();
		shadowOf(main).getNextStartedActivity();
		installed("com.example.other");
		assertNull(install("com.example.other"));
		assertEquals(1, remembered().size());
	}
}
