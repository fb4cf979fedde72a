/*
 * Runs the app's main screen: a five-tab bottom bar that swaps one of five page views into a
 * shared frame, with a sixth page object reached through the back key, plus startup work. On
 * creation it starts a background version check whose reply drives a dialog or toast through
 * mHandler. It records the screen size, opens the download database, binds the download service
 * and builds the pages. It then scans the storage folder for ".xtdm" archives, can unpack each
 * into the collection, and appends the imported detail ids to a report file that is posted to a
 * server when the network is up. Static fields expose this activity, the bound service and the
 * database to other classes.
 */
package com.dordaria.XTCartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.dialog.ExitDialogActivity;
import com.dordaria.XTCartoon.download.DBHelperofDownload;
import com.dordaria.XTCartoon.download.DownLoadService;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.CustomToast;
import com.dordaria.XTCartoon.util.FileUtil;
import com.dordaria.XTCartoon.util.LogUtil;
import com.dordaria.XTCartoon.util.NetUtil;
import com.dordaria.XTCartoon.util.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Set only in onServiceConnected, so it stays null until binding started by startDownService
     * completes.
     */
    static public DownLoadService downService   = null;
    /**
     * Returns mainContext, which is assigned in onCreate after checkUpdate has already started its
     * thread.
     */
    static public MainActivity getInstance() { return mainContext; }

    static public MainActivity mainContext;
    static public int screenWidth;
    static public int screenHeight;

    /**
     * Assigned in initUI, so it refers to the same activity as mainContext once onCreate has run.
     */
    public static MainActivity context;

    public RecommendLayout recommend;
    public CategoryLayout category;
    public FavoriteLayout favorite;
    public SettingLayout setting;
    public SurroundLayout surr;
    public MoreLayout more;
    /**
     * Number of the tab currently shown, 1 to 5; onClick compares against it so tapping the
     * current tab does nothing.
     */
    public int setViewId;
	/**
	 * Holds the server reply for the current version; "0" or empty means no update, any other text
	 * is what the update dialog opens.
	 */
	private String updateUrl = "";
	private static DBHelperofDownload dbHelperofDownload;
	/**
	 * Normal and pressed tab label colors, read once in onCreate and applied in onClick.
	 */
	private int textColorTabN;
	private int textColorTabP;

    public static DBHelperofDownload getDBofDownload(){
        return dbHelperofDownload;
    }

    /** layout element 区域 */
	public FrameLayout bodyFram;
	private RelativeLayout btn1, btn2, btn3, btn4, btn5;
	private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4, iv_tab5;
	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4, tv_tab5;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
            Toast.makeText(mainContext, "导入完成，请到\"最爱-漫画收藏\"查看", Toast.LENGTH_SHORT).show();
		}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.index);
        // Starts before the rest of setup; its result arrives later through mHandler, so the
        // dialog can appear over the already built tabs.
        checkUpdate();
        mainContext = this;

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        textColorTabN = getResources().getColor(R.color.text_tab_n);
        textColorTabP = getResources().getColor(R.color.text_tab_p);

        initUI();
    }

	/**
	 * Copies ins into file in 8192-byte chunks and closes both streams in finally; an exception
	 * while opening or copying is ignored and the same File is returned, possibly partly written.
	 */
	public File inputstreamtofile(InputStream ins,File file) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	// 新版本检测
	public void checkUpdate() {
		// The version requests run on a worker thread because they are blocking network calls.
		new Thread(new Runnable() {
			public void run() {
                // 当前版本更新
                String url = "http://updates.example:8070/dmreader/interfaces/RequestUpdate.do?classify_one_id=9644&version=";
				updateUrl = updateVersion(MainActivity.this, url, ConstantsUtil.VERSION);

                // 下载地址
                ConstantsUtil.DOWNLOADURL1 = updateVersion(MainActivity.this, url, 0);
                ConstantsUtil.DOWNLOADURL2 = updateVersion(MainActivity.this, url, 4693);
                ConstantsUtil.DOWNLOADURL3 = updateVersion(MainActivity.this, url, 6910);
                ConstantsUtil.DOWNLOADURL4 = updateVersion(MainActivity.this, url, 7000);

                // A reply of "0", or the empty string returned when the request fails, both lead
                // to the "up to date" toast (what = 1).
                if (!updateUrl.equals("0") && !updateUrl.equals("")) {
					Message msg = new Message();
					msg.what = 0;// 提醒有新版本
					msg.obj = "";
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;// 提醒不需要更新
					msg.obj = "";
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 提醒有新版本
				new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本")
						.setMessage("确定下载更新吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The reply text itself is passed to CommonUtil.openView as the
								// download target.
								CommonUtil.openView(MainActivity.this, updateUrl);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			} else {// 提醒不需要更新
                CustomToast.showToast(MainActivity.this, "当前为最新版本", 1000);
			}
		}
	};

	public void initUI() {
		context = this;

        // Order matters: initMenuBtn adds recommend.toView(), so initPage must have built the
        // pages first.
        initService();
		initPage();
		initMenuBtn();

        CheckDownloadCartoon();
	}

	private void CheckDownloadCartoon(){
        // Lists ".xtdm" files under the storage directory plus XTDM_DIR; a null or empty list
        // skips the prompt.
        List<String> list = FileUtil.GetFiles(CommonUtil.getSuitableDir(this) + ConstantsUtil.XTDM_DIR, ".xtdm", true);

        // The report is sent on every path: directly when nothing is found or the user declines,
        // and after the import thread when the user accepts.
        if((list != null) && (list.size() > 0)){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("本地漫画");
            alert.setMessage("检测到" + list.size() + "本漫画，是否导入？");
            alert.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Unzipping and moving files run off the UI thread; the thread finishes by
                    // messaging handler and sending the report.
                    new Thread(new Runnable() {
                        public void run() {
                            String sDetailIds = "";

                            for(String sFile : list){
                                String sDetailId = ImportDownloadCartoon(sFile);

                                // Each archive is deleted after its import attempt, whether or not
                                // a detail id came back.
                                FileUtil.DeleteFile(sFile);

                                // Builds a comma list of ids, e.g. ids 12 and 35 give "12,35";
                                // empty ids are skipped.
                                if((sDetailId != null) && !sDetailId.equals("")){
                                    if(sDetailIds.equals("")){
                                        sDetailIds = sDetailId;
                                    }else{
                                        sDetailIds = sDetailIds + "," + sDetailId;
                                    }
                                }
                            }

                            if(sDetailIds != ""){
                                // New ids are appended to what the report file already holds, e.g.
                                // "7" plus "12,35" gives "7,12,35", so ids not yet reported are
                                // kept.
                                String sFileName = CommonUtil.getSuitableDir(mainContext) + ConstantsUtil.XTDM_DIR + "/" + ConstantsUtil.XTDM_REPORT_FILE;
                                String sData = FileUtil.ReadFile(sFileName);
                                if((sData != null) && !sData.equals("")){
                                    sData += "," + sDetailIds;
                                }else{
                                    sData = sDetailIds;
                                }
                                FileUtil.WriteFile(sFileName, sData);
                            }

                            Message msg = new Message();
                            handler.sendMessage(msg);

                            // Runs on this worker thread after the completion message has been
                            // queued.
                            ReportDownLoadCartoon();
                        }
                    }).start();
                }
            });
            alert.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ReportDownLoadCartoon();
                }
            });
            alert.create().show();
        }else{
            ReportDownLoadCartoon();
        }
    }

    /**
     * Unpacks one archive into the XTDM folder, parses the first picture.xml found, moves its
     * pictures into the release folder, marks the detail downloaded and saves it to the
     * collection. Returns the detail id as text, or "" when no readable picture.xml or valid
     * brief/detail pair is found.
     */
    public String ImportDownloadCartoon(String sZipFile){
        String sXtdmDir = CommonUtil.getSuitableDir(mainContext) + ConstantsUtil.XTDM_DIR;

        FileUtil.Unzip(sZipFile, sXtdmDir);

        String sPictureXmlName = "";
        // Searches the whole XTDM folder; only the first match in the returned list is used.
        List<String> list = FileUtil.GetFiles(sXtdmDir, "picture.xml", true);
        if((list != null) && (list.size() > 0)){
            sPictureXmlName = list.get(0);
        }
        String sDetailId = "";

        String sXml = FileUtil.ReadFile(sPictureXmlName);
        if((sXml == null) || sXml.equals("")){
            return sDetailId;
        }

        // Folder holding picture.xml, against which picture web names are resolved;
        // "/s/xtdm/book/picture.xml" gives "/s/xtdm/book".
        String sWebNameDir = sPictureXmlName.substring(0, sPictureXmlName.lastIndexOf("/"));
        Map<String,Object> map = DataManager.getInstance(this).ParserZipXml(sXml);
        if(map != null){
            BriefItem brief = (BriefItem)map.get("brief_item");
            DetailItem detail = (DetailItem)map.get("detail_item");

            if((brief != null) && (detail != null)){
                brief.Show();
                detail.Show();

                sDetailId = detail.m_iDetailId + "";

                // Pictures end up at storage/indexId/briefId/detailId/localName, e.g. ids 3, 40
                // and 512 give ".../3/40/512/<localName>".
                String sReleaseDir = CommonUtil.getSuitableDir(this) + "/" + detail.m_iIndexId + "/" + detail.m_iBriefId;

                int size = detail.m_lPictures.size();
                for(int i = 0; i < size; i++) {
                    String sDir = sReleaseDir + "/" + detail.m_iDetailId;

                    String sFrom = sWebNameDir + "/" + detail.m_lPictures.get(i).m_sWebName;
                    String sTo = sDir + "/" + detail.m_lPictures.get(i).m_sLocalName;

                    // Skips any picture whose source or target name resolves outside its folder,
                    // such as a name that climbs out with "../".
                    if (!isInsideDir(sWebNameDir, sFrom) || !isInsideDir(sDir, sTo)) {
                        continue;
                    }

                    FileUtil.MoveFile(sFrom, sTo);
                }
                // Removed after the loop, so pictures skipped above are deleted along with the
                // unpacked folder.
                FileUtil.DeleteDir(sWebNameDir);

                detail.m_bDownloadStatus = true;
                DataManager.getInstance(this).UpdateCollectionRecord(brief, detail);

                // This method runs on the import thread, so the favorites refresh is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity.getInstance().favorite.upDateUI();
                    }
                });
            }
        }

        return sDetailId;
    }


    /**
     * Canonicalizes both paths, resolving ".." and symbolic links, then prefix-matches with a
     * trailing separator so "/d/book2/x" is not accepted for base "/d/book". The base folder
     * itself does not match, and any IOException gives false.
     */
    private static boolean isInsideDir(String sDir, String sPath) {
        try {
            String sBase = new File(sDir).getCanonicalPath();
            String sTarget = new File(sPath).getCanonicalPath();
            return sTarget.startsWith(sBase.endsWith(File.separator) ? sBase : sBase + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing without network, keeping the report file for a later run; with network it posts
     * any stored ids and then deletes the file.
     */
    private void ReportDownLoadCartoon(){
        if(NetUtil.isNetAvailable(this)){
            String sFileName = CommonUtil.getSuitableDir(mainContext) + ConstantsUtil.XTDM_DIR + "/" + ConstantsUtil.XTDM_REPORT_FILE;
            String sData = FileUtil.ReadFile(sFileName);
            if((sData != null) && !sData.equals("")){
                String sUrl = ConstantsUtil.SERVER_REPORT_DOWNLOADZIP;

                String sParam = CommonUtil.getRequestParam(this);
                String sKey = "</Request>";
                // Example: ids "12,35" turn the closing tag into
                // "<Id>12,35</Id><Type>1</Type></Request>"; String.replace changes every
                // occurrence of the key.
                String sReplace = "<Id>" + sData + "</Id><Type>1</Type></Request>";

                String sPostData = sParam.replace(sKey, sReplace);

                LogUtil.Log("sPostData:" + sPostData);

                NetUtil.Post(this, sUrl, sPostData.getBytes());
            }

            FileUtil.DeleteFile(sFileName);
        }
    }

	private void initService() {
        // Kept static so other classes reach it through getDBofDownload.
        dbHelperofDownload=new DBHelperofDownload(this);
        startDownService();
	}

	private void initPage() {
        // Each page is fetched through its own static getter and later shown via toView().
        recommend	= RecommendLayout.getRecommendManager(this);
        category	= CategoryLayout.getCategoryManager(this);
        favorite	= FavoriteLayout.getFavoriteManager(this);
        setting		= SettingLayout.getSettingManager(this);
        surr		= SurroundLayout.getSurroundManager(this);
        more		= MoreLayout.getInstance(this);
	}

	private void initMenuBtn() {
		btn1 = (RelativeLayout) findViewById(R.id.rlTab1);
		btn2 = (RelativeLayout) findViewById(R.id.rlTab2);
		btn3 = (RelativeLayout) findViewById(R.id.rlTab3);
	    btn4 = (RelativeLayout) findViewById(R.id.rlTab4);
		btn5 = (RelativeLayout) findViewById(R.id.rlTab5);

		bodyFram	= (FrameLayout) findViewById(R.id.body_layout);

		iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);
		iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);
		iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);
		iv_tab4 = (ImageView) findViewById(R.id.iv_tab4);
		iv_tab5 = (ImageView) findViewById(R.id.iv_tab5);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
		tv_tab5 = (TextView) findViewById(R.id.tv_tab5);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		// Starts on tab 1, matching the recommend view added on the next line.
		setViewId = 1;
		bodyFram.addView(recommend.toView());
	}

    @Override
	public void onClick(View v) {
		// Each branch acts only when switching to a different tab: it clears the frame, marks only
		// the chosen tab's icon and label as pressed, and adds that tab's page view.
		if (v == btn1) {
			if (setViewId != 1) {
                // Only the recommend tab sets this flag when it is selected again.
                ConstantsUtil.RCMREFRESH = true;
				setViewId = 1;
				bodyFram.removeAllViews();
				iv_tab1.setBackgroundResource(R.drawable.tab_zuire_pressed);
				iv_tab2.setBackgroundResource(R.drawable.tab_manhua_normal);
				iv_tab3.setBackgroundResource(R.drawable.tab_xihuan_normal);
				iv_tab4.setBackgroundResource(R.drawable.tab_zhoubian_normal);
				iv_tab5.setBackgroundResource(R.drawable.tab_shezhi_normal);

				tv_tab1.setTextColor(textColorTabP);
				tv_tab2.setTextColor(textColorTabN);
				tv_tab3.setTextColor(textColorTabN);
                tv_tab4.setTextColor(textColorTabN);
                tv_tab5.setTextColor(textColorTabN);
				bodyFram.addView(recommend.toView());
			}
		} else if (v == btn2) {
			if (setViewId != 2) {
				setViewId = 2;
				bodyFram.removeAllViews();
				iv_tab1.setBackgroundResource(R.drawable.tab_zuire_normal);
				iv_tab2.setBackgroundResource(R.drawable.tab_manhua_pressed);
				iv_tab3.setBackgroundResource(R.drawable.tab_xihuan_normal);
				iv_tab4.setBackgroundResource(R.drawable.tab_zhoubian_normal);
				iv_tab5.setBackgroundResource(R.drawable.tab_shezhi_normal);

				tv_tab1.setTextColor(textColorTabN);
				tv_tab2.setTextColor(textColorTabP);
				tv_tab3.setTextColor(textColorTabN);
                tv_tab4.setTextColor(textColorTabN);
                tv_tab5.setTextColor(textColorTabN);
				bodyFram.addView(category.toView());
			}
		} else if (v == btn3) {
			if (setViewId != 3) {
				setViewId = 3;
				bodyFram.removeAllViews();
				iv_tab1.setBackgroundResource(R.drawable.tab_zuire_normal);
				iv_tab2.setBackgroundResource(R.drawable.tab_manhua_normal);
				iv_tab3.setBackgroundResource(R.drawable.tab_xihuan_pressed);
				iv_tab4.setBackgroundResource(R.drawable.tab_zhoubian_normal);
				iv_tab5.setBackgroundResource(R.drawable.tab_shezhi_normal);

				tv_tab1.setTextColor(textColorTabN);
				tv_tab2.setTextColor(textColorTabN);
				tv_tab3.setTextColor(textColorTabP);
                tv_tab4.setTextColor(textColorTabN);
                tv_tab5.setTextColor(textColorTabN);

				// The toast is only a hint; the favorites view is added even when the collection
				// is empty.
				if (DataManager.getInstance(this).GetCollection().size() == 0) {
                    CustomToast.showToast(this, "还没有添加收藏，赶快去阅读吧！", 1000);
                }
				bodyFram.addView(favorite.toView());
			}
		} else if (v == btn4) {
			if (setViewId != 4) {
				setViewId = 4;
				bodyFram.removeAllViews();
				iv_tab1.setBackgroundResource(R.drawable.tab_zuire_normal);
				iv_tab2.setBackgroundResource(R.drawable.tab_manhua_normal);
				iv_tab3.setBackgroundResource(R.drawable.tab_xihuan_normal);
				iv_tab4.setBackgroundResource(R.drawable.tab_zhoubian_pressed);
				iv_tab5.setBackgroundResource(R.drawable.tab_shezhi_normal);

				tv_tab1.setTextColor(textColorTabN);
				tv_tab2.setTextColor(textColorTabN);
				tv_tab3.setTextColor(textColorTabN);
				tv_tab4.setTextColor(textColorTabP);
                tv_tab5.setTextColor(textColorTabN);
				bodyFram.addView(surr.toView());
			}
		} else if (v == btn5) {
            if (setViewId != 5) {
                setViewId = 5;
                bodyFram.removeAllViews();
                iv_tab1.setBackgroundResource(R.drawable.tab_zuire_normal);
                iv_tab2.setBackgroundResource(R.drawable.tab_manhua_normal);
                iv_tab3.setBackgroundResource(R.drawable.tab_xihuan_normal);
                iv_tab4.setBackgroundResource(R.drawable.tab_zhoubian_normal);
                iv_tab5.setBackgroundResource(R.drawable.tab_shezhi_pressed);

                tv_tab1.setTextColor(textColorTabN);
                tv_tab2.setTextColor(textColorTabN);
                tv_tab3.setTextColor(textColorTabN);
                tv_tab4.setTextColor(textColorTabN);
                tv_tab5.setTextColor(textColorTabP);
                bodyFram.addView(more.toView());
            }
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		try{
			super.onConfigurationChanged(newConfig);
			// Both orientation branches are empty, and any exception here is ignored.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// land
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// port
			}
		}catch(Exception ex){
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the download service before the process is ended; System.exit also clears every
		// static field such as mainContext and downService.
		Intent intent=new Intent(MainActivity.this,DownLoadService.class);
		stopService(intent);
		super.onDestroy();
		System.exit(0);
	}

	private void startDownService(){
		Intent service=new Intent(this,DownLoadService.class);
		// onServiceDisconnected leaves downService unchanged.
		ServiceConnection conn=new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				DownLoadService.MyBinder binder=(DownLoadService.MyBinder) service;
				downService=binder.getService();
			}
		};
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

	// 升级版本
	private String updateVersion(Context context, String vpath, String version) {
		// Requests vpath plus the version text and reads the whole body into a string, decoding
		// each 1024-byte chunk with the default charset; any exception returns "".
		try {
			NetUtils netUtils = new NetUtils(context);
			String sUrl = vpath + version;
			HttpURLConnection connection = netUtils.openConnection(sUrl);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream is = netUtils.getInStream();

			StringBuffer sb = new StringBuffer();
			byte buffer[] = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, len));
			}
			netUtils.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Always queries version "0.9.0"; a nonzero channel such as 4693 turns the tail into
	 * "0.9.0&classify_one_id=4693", and an exception returns "".
	 */
	private String updateVersion(Context context, String vpath, int channel) {
		try {
			NetUtils netUtils = new NetUtils(context);
			String sUrl;
            if(channel != 0){
                sUrl = vpath + "0.9.0&classify_one_id=" + channel;
            }else {
                sUrl = vpath + "0.9.0";
            }
			HttpURLConnection connection = netUtils.openConnection(sUrl);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream is = netUtils.getInStream();

			StringBuffer sb = new StringBuffer();
			byte buffer[] = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, len));
			}
			netUtils.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the main state Back opens the exit dialog with request code 101; in the settings
        // state it returns to the More page and resets the state; any other key or state falls
        // through.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(ConstantsUtil.CALL_BACK_TYPE == ConstantsUtil.CALL_BACK_MAIN) {
                Intent intent=new Intent(MainActivity.this, ExitDialogActivity.class);//创建Intent对象
                startActivityForResult(intent,101);
                return true;
            }else if(ConstantsUtil.CALL_BACK_TYPE == ConstantsUtil.CALL_BACK_SETTING){
                ConstantsUtil.CALL_BACK_TYPE = ConstantsUtil.CALL_BACK_MAIN;
                bodyFram.removeAllViews();
                bodyFram.addView(more.toView());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//调用父类方法
        // Only request 101 answered with RESULT_OK finishes the activity, which then runs
        // onDestroy and ends the process.
        if(requestCode == 101){
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

}
