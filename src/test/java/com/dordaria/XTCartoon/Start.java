/*
 * Renders the main screen after a launcher start: it lets posted work run for about two seconds,
 * draws the window's decor view into a bitmap saved as PNG, and then prints the text of each shown
 * TextView, walking the view tree depth first from the root.
 */
package com.dordaria.XTCartoon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the launcher activity under Robolectric, followed to the main screen, whose
 * picture goes to target/start.png and whose visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		MainActivity main = TestApp.start();
		// A condition that is already true makes waitFor just idle the main looper once; repeating
		// it for two seconds lets image loads and callbacks land.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			TestApp.waitFor(() -> true);
			Thread.sleep(100);
		}
		View root = main.getWindow().getDecorView();
		// The decor view is laid out by now, so its size gives the bitmap's size; the class asks
		// for native graphics so drawing yields real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen: target/start.png");
		print(root);
	}

	private static void print(View view) {
		// A view that is not shown prunes its whole subtree from the printout.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
