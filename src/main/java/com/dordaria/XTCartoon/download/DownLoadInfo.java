/*
 * Holds one task's row. The URL string is parsed once in the constructor, and both sizes are in
 * bytes. setCurSize and append move the progress back or forward, and size stays at 0 until the
 * service reads the content length.
 */
package com.dordaria.XTCartoon.download;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One download task: the chapter's zip, where it is saved and how much of it is there.
 */
public class DownLoadInfo {
	private int detailId;
	private String name;
	private URL url;
	private String path;
	private int curSize;
	private int size;

	public DownLoadInfo(int detailId, String name, String url, String path, int curSize, int size) {
		this.detailId = detailId;
		this.name = name;
		try {
			// A string that fails to parse leaves url null after the stack trace is printed;
			// saveInfo then stores NULL for it.
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.path = path;
		this.curSize = curSize;
		this.size = size;
	}

	public int getDetailId() {
		return detailId;
	}

	public String getName() {
		return name;
	}

	public URL getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public int getCurSize() {
		return curSize;
	}

	public void setCurSize(int curSize) {
		this.curSize = curSize;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void append(int bytes) {
		curSize += bytes;
	}

	// 已下载完成
	public boolean isOver() {
		// A known size is required, so a size of 0 is never over. Example: size 4096 with curSize
		// 4096 is over.
		return size > 0 && curSize >= size;
	}
}
