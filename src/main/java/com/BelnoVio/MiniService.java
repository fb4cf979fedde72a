/*
 * Service that, on each start, reads an ad data string from the start intent's extras and hands
 * the work to a ServiceTask on a new thread.
 */
package com.BelnoVio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.BelnoVio.c.AdConfig;

public class MiniService extends Service {
	
	/**
	 * Taken in onCreate, which the system calls before onStart.
	 */
	Context appContext = null;
	/**
	 * Holds the extra from the latest start; ServiceTask is given this service and can read it.
	 */
	String  adData     = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it only works through start
		// requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent or missing extras throws; the exception is printed and no thread is
		// started for that start.
		try {
			adData = (String) intent.getExtras().get(AdConfig.extraKey);
			new Thread(new ServiceTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
