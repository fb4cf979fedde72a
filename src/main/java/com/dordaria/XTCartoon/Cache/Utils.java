package com.dordaria.XTCartoon.Cache;

public class Utils {

	public static void enableStrictMode() {
	}
}
