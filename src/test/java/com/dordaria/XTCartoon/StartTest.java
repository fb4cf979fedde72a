/*
 * Checks the launcher path and the main screen's tabs: the splash opens the main screen, whose
 * five tabs each put their own view as the body frame's single child, colour their label as
 * pressed and set setViewId. It also checks that back on the splash needs two presses before the
 * process exits with status 0.
 */
package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainScreenAndTabsSwitch() throws Exception {
		MainActivity main = TestApp.start();
		FrameLayout body = (FrameLayout) main.findViewById(R.id.body_layout);
		// The recommend view is the body's first content.
		assertSame(main.recommend.toView(), body.getChildAt(0));
		// the recommend blocks of types 1 to 8, from the server
		assertEquals(8, ((LinearLayout) main.recommend.toView().findViewById(R.id.layout_body)).getChildCount());
		int pressed = main.getResources().getColor(R.color.text_tab_p);
		// Tabs 2 to 5 and then tab 1, so every click switches to a different tab.
		int[] tabs = { R.id.rlTab2, R.id.rlTab3, R.id.rlTab4, R.id.rlTab5, R.id.rlTab1 };
		int[] texts = { R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5, R.id.tv_tab1 };
		Object[] views = { main.category.toView(), main.favorite.toView(), main.surr.toView(), main.more.toView(),
				main.recommend.toView() };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(1, body.getChildCount());
			assertSame(views[i], body.getChildAt(0));
			assertEquals(pressed, ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
			// setViewId follows the tab number: 2 to 5 for the first four clicks, then 1 for the
			// recommend tab.
			assertEquals(i == 4 ? 1 : i + 2, main.setViewId);
		}
	}

	/** Back on the splash asks for a second press; the second within two seconds ends the app. */
	@Test
	public void backTwiceOnTheSplashExits() throws Exception {
		TestApp.reset();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		loading.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Waits until the splash has started its next activity, then checks that the first press
		// only showed its toast.
		TestApp.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityManager before = System.getSecurityManager();
		// Allows everything except exit, turning System.exit into a SecurityException that carries
		// the status, so the JVM running the tests goes on.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			loading.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reaching this line means the second press did not call System.exit.
			fail("the app went on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Puts back the earlier manager so exits behave normally again after this test.
			System.setSecurityManager(before);
		}
	}
}
