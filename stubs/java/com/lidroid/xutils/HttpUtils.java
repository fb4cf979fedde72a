// Small working replacement for the xUtils 2 HTTP helper, which no registry serves: only the
// settings its one caller makes.
package com.lidroid.xutils;

public class HttpUtils {
	private int timeout = 15000;
	private int poolSize = 3;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configRequestThreadPoolSize(int size) {
		poolSize = size;
	}
}
