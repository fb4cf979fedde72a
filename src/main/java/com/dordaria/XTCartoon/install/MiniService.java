/*
 * Started service that takes a package name from the "name" extra and looks it up in the locally
 * stored GameItem list on a background thread. On a match it launches the app, reports an install
 * event with the item's id, deletes the stored record and stops itself. With no stored items or no
 * match, the thread just returns and the service keeps running.
 */
package com.dordaria.XTCartoon.install;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dordaria.XTCartoon.Db.DBPackges;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MiniService extends Service {

	/**
	 * Set in onCreate, which runs before onStart, and used by the worker thread.
	 */
	Context m_cContext = null;
	private ArrayList<GameItem> data;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		m_cContext = getApplicationContext();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// A missing extras bundle throws here and is caught below, so no thread starts.
			final String sPackageName = (String) intent.getExtras().get("name");
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBPackges.PackgeManger(m_cContext).open();
					// Each DBPackges access is bracketed by open and close on the manager.
					data = DBPackges.PackgeManger(m_cContext).getData();
					DBPackges.PackgeManger(m_cContext).close();
					
					if (null == data || data.size() == 0)
						return;
					
					// Only the first item whose name equals the package is reported.
					for (int i = 0; i < data.size(); i++) {
						if(sPackageName.equals(data.get(i).name)){
							Report(data.get(i));
							return;
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Report(GameItem gmItem) {
		CommonUtil.StartAppByPackage(m_cContext, gmItem.name);
		// The report body is an XML fragment carrying the advert id and the type install.
		String reportContent = "<AdvertId>" + gmItem.id + "</AdvertId><Type>install</Type>";
		DataManager.getInstance(m_cContext).ReportSurround(reportContent, ConstantsUtil.GAME_REPORT_TYPE);
		
		DBPackges.PackgeManger(m_cContext).open();
		DBPackges.PackgeManger(m_cContext).deleteInstall(gmItem.name);
		DBPackges.PackgeManger(m_cContext).close();
		
		// An explicit intent for this class stops the service once reporting is done.
		Intent myIntent = new Intent(m_cContext, MiniService.class);
		m_cContext.stopService(myIntent);
	}
	
}
