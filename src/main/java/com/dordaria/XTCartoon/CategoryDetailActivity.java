package com.dordaria.XTCartoon;

import android.app.Activity;

public class CategoryDetailActivity extends Activity {
	private static CategoryDetailActivity mannger;

	public static CategoryDetailActivity GetMannger() {
		return mannger;
	}

	public void upDataPayUi() {
	}
}
