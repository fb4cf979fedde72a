/*
 * Splash screen that loads startup data on background threads and then hands off to MainActivity.
 * onCreate starts three independent tasks: an SDK initialization thread that only logs its result,
 * an asynchronous HTTP fetch whose response is only logged, and a loader thread. The loader
 * restores pay records and fetches classify data. Online, it downloads recommend, nine and game
 * data and caches the last two to local files; offline, it restores all three from cache files and
 * clears NET_STATE. Results go into static fields for other screens, and after either branch the
 * loader starts MainActivity and finishes this activity.
 */
package com.dordaria.XTCartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cmdm.control.biz.CaiYinPhoneBiz;
import com.cmdm.control.util.PrintLog;
import com.cmdm.control.util.client.ResultEntity;
import com.squareup.okhttp.Request;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.Model.NineItem;
import com.dordaria.XTCartoon.Model.RecommendItem;
import com.dordaria.XTCartoon.Model.SecondClassify;
import com.dordaria.XTCartoon.Model.ThirdClassify;
import com.dordaria.XTCartoon.okhttp.OkHttpClientManager;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.CustomToast;
import com.dordaria.XTCartoon.util.FileUtils;
import com.dordaria.XTCartoon.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity {

	/**
	 * Set in onCreate and used as the Context by the worker threads and GetLoadingActivity.
	 */
	public static LoadingActivity m_Activity = null;
	/**
	 * Filled by the loader thread before MainActivity starts; each branch ends with a non-null
	 * list here and in gameData.
	 */
	public static ArrayList<NineItem> nineData = null;
	public static ArrayList<GameItem> gameData = null;
	public static SecondClassify second ;
	public static ThirdClassify third ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, where Android still accepts window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		m_Activity = this;
		PrintLog.setLogOnOff(true);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null or unsuccessful result is only logged and does not stop startup.
				ResultEntity re = new CaiYinPhoneBiz(m_Activity).initSDK(1);
				if (re != null && re.isSuccessed())
					PrintLog.i("初始化", "初始化成功");
				else
					PrintLog.i("初始化", "初始化失败");
			}
		}).start();
		// Failures are ignored and a successful body is only written to the log.
		OkHttpClientManager.getAsyn("http://192.168.56.1:8080/tuijian.txt", new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				Log.i("TAG", "okHTTP:"+response);
			}
		});
		new Thread() {
			public void run() {
				super.run();
				// Pay records come from "time.data"; a missing file yields an empty list, so later
				// code can add entries without null checks.
				ConstantsUtil.payData = (ArrayList) FileUtils.readSerial2Local(LoadingActivity.this, "time.data");
				if(ConstantsUtil.payData == null){
					ConstantsUtil.payData = new ArrayList<>();
				}
				
				 // Classify data is fetched before the network check, so it runs both online and
				 // offline.
				 second = DataManager.getInstance(LoadingActivity.this).GetClassify2SearchData("", "2");
				if (NetUtil.isNetAvailable(LoadingActivity.this)) {
					// The saved reading mode is restored only online; without a stored value it
					// defaults to vertical.
					Integer readMode = (Integer) FileUtils.readSerial2Local(LoadingActivity.this, "data.data");
					if(readMode!= null){
						ConstantsUtil.READ_MOAD = readMode;
					}else{
						ConstantsUtil.READ_MOAD = ConstantsUtil.READ_VERTICAL;
					}
					
				// 获取热门推荐
				DataManager.getInstance(m_Activity).GetRecommendData("");
				nineData = DataManager.getInstance(m_Activity).GetNineData();
				gameData = DataManager.getInstance(m_Activity).GetGameData();
				
				// Null results become empty lists so other screens can iterate them; non-null
				// results are serialized to the cache files that the offline branch reads.
				if(nineData == null){
					nineData = new ArrayList<NineItem>();
				}else{
					FileUtils.saveSerial2Local(LoadingActivity.this, FileUtils.serializableObject(nineData), "ninecache.data");
				}
				if(gameData == null){
					gameData = new ArrayList<GameItem>();
				}else{
					FileUtils.saveSerial2Local(LoadingActivity.this, FileUtils.serializableObject(gameData), "gamecache.data");
				}
				
				
				} else {
					ConstantsUtil.NET_STATE = false;
					// The recommend list is restored from "imgcache.data" when present and passed
					// to DataManager.
					byte[] imgCache = (byte[]) FileUtils.readSerial2Local(LoadingActivity.this, "imgcache.data");
					if(imgCache != null){
						List<RecommendItem> recommend = (List<RecommendItem>) FileUtils.unSerializableObject(imgCache);
						DataManager.getInstance(m_Activity).setRecommend(recommend);
					}
					
					byte[] nineCache = (byte[]) FileUtils.readSerial2Local(LoadingActivity.this, "ninecache.data");
					if(nineCache != null){
						nineData = (ArrayList<NineItem>) FileUtils.unSerializableObject(nineCache);
					}
					
					byte[] gameCache = (byte[]) FileUtils.readSerial2Local(LoadingActivity.this, "gamecache.data");
					if(gameCache != null){
						gameData = (ArrayList<GameItem>) FileUtils.unSerializableObject(gameCache);
					}
					
					// A missing or unreadable cache leaves these null, so they fall back to empty
					// lists.
					if(gameData == null){
						gameData = new ArrayList<GameItem>();
					}
					if(nineData == null){
						nineData = new ArrayList<NineItem>();
					}
				 
				}
				// Started from the worker thread once the data is ready; finish keeps the splash
				// out of the back stack.
				Intent intent = new Intent(LoadingActivity.this,
						MainActivity.class);
				LoadingActivity.this.startActivity(intent);
				LoadingActivity.this.finish();

			}
		}.start();
	}

	public static LoadingActivity GetLoadingActivity() {
		return m_Activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		} catch (Exception ex) {
		}
	}
	/**
	 * Time of the last back press; starting at 0 means the first press always shows the toast.
	 */
	private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// A press at t shows the toast; another at t+1500 ms exits, while one at t+2500 ms
			// shows the toast again and resets the clock.
			if((System.currentTimeMillis()-exitTime) > 2000){  
				CustomToast.showToast(this,"再按一次退出程序" , 1000);
            exitTime = System.currentTimeMillis();  
			}else{
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
			// Consuming the key keeps the default back handling from finishing the splash.
			return true;  
		}
		return super.onKeyDown(keyCode, event);
	}

}
