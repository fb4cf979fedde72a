package com.dordaria.XTCartoon.download;

import java.net.URL;

public class DownLoadInfo {
	private URL url;
	private int curSize;
	private int size;

	public URL getUrl() {
		return url;
	}

	public int getCurSize() {
		return curSize;
	}

	public int getSize() {
		return size;
	}

	public void append(int bytes) {
		curSize += bytes;
	}
}
