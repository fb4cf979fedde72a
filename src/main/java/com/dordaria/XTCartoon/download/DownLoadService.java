package com.dordaria.XTCartoon.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DetailItem;

public class DownLoadService extends Service {
	private final MyBinder binder = new MyBinder();

	public static void AddDownloadTask(Context context, BriefItem brief, DetailItem detail) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class MyBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}
}
