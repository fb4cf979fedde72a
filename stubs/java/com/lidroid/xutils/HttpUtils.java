// Small working replacement for the xUtils 2 HTTP helper, which no registry serves: its one caller
// only configures it and sends no request through it, so the settings have nothing to act on.
package com.lidroid.xutils;

public class HttpUtils {

	public void configTimeout(int timeout) {
	}

	public void configRequestThreadPoolSize(int size) {
	}
}
