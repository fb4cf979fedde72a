package com.dordaria.XTCartoon.download;

import android.content.Context;

public class DBHelperofDownload {

	public DBHelperofDownload(Context context) {
	}

	public void updataInfos(DownLoadInfo info) {
	}

	public void clearInfos() {
	}
}
