/*
 * Builds and drives the settings page shown inside MainActivity: one shared instance inflates the
 * settings layout once, sizes its seven rows to the screen width and routes every tap through a
 * single onClick. Rows open feedback, version and download screens, adjust brightness, share an
 * installed package file, pick the reading orientation saved to local storage, or check for
 * updates. The update check does its HTTP request on a worker thread and passes the outcome to
 * mHandler, with updateUrl as the field both sides share. The progress dialog shown before the
 * worker starts is dismissed in the handler.
 */
package com.dordaria.XTCartoon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaria.XTCartoon.download.DownLoadActivity;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.CustomToast;
import com.dordaria.XTCartoon.util.FileUtils;
import com.dordaria.XTCartoon.util.NetUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class SettingLayout implements View.OnClickListener{
	private  MainActivity context;
	private View setting;
	private static SettingLayout settingSelf;
	private LinearLayout btn1,btn2,btn3,btn4,btn5,btn6,btn7;
	private BrightnessManager brightnessManager;
	private ProgressDialog newsdialog;
	/**
	 * Written by the worker thread in upDataApp and read later by the confirm button of the update
	 * dialog.
	 */
	private String updateUrl="";
	private ImageView iv_headLeft;
	/**
	 * Private, so instances come only from getSettingManager; the view is inflated here, so toView
	 * has it at once.
	 */
	private SettingLayout(MainActivity context){
		this.context=context;
		initUI();
	}
	
	/**
	 * Creates the instance on the first call only; the activity given then is kept, and arguments
	 * of later calls are ignored.
	 */
	public static  SettingLayout getSettingManager(MainActivity mCox){
		if(settingSelf==null){
			settingSelf=new SettingLayout(mCox);
		}
		return settingSelf;
	}
	
	public View toView() {
		
		return setting;
	}
	//初始化UI信息
	public void initUI() {
		setting=LayoutInflater.from(context).inflate(R.layout.settings, null);
		btn1=(LinearLayout)setting.findViewById(R.id.btn1);
		btn2=(LinearLayout)setting.findViewById(R.id.btn2);
        btn3=(LinearLayout)setting.findViewById(R.id.btn3);
        btn4=(LinearLayout)setting.findViewById(R.id.btn4);
        btn5=(LinearLayout)setting.findViewById(R.id.btn5);
        btn6=(LinearLayout)setting.findViewById(R.id.btn6);
        btn7=(LinearLayout)setting.findViewById(R.id.btn7);
        iv_headLeft=(ImageView)setting.findViewById(R.id.iv_headLeft);
        iv_headLeft.setVisibility(View.VISIBLE);
        iv_headLeft.setOnClickListener(this);
        //改变size
        ViewGroup.LayoutParams para1 = btn1.getLayoutParams();
        ViewGroup.LayoutParams para2 = btn2.getLayoutParams();
        ViewGroup.LayoutParams para3 = btn3.getLayoutParams();
        ViewGroup.LayoutParams para4 = btn4.getLayoutParams();
        ViewGroup.LayoutParams para5 = btn5.getLayoutParams();
        ViewGroup.LayoutParams para6 = btn6.getLayoutParams();
        ViewGroup.LayoutParams para7 = btn7.getLayoutParams();
        
        // Each row spans the screen at a 480:100 ratio, e.g. a 720-pixel-wide screen gives rows
        // 720*100/480 = 150 pixels high.
        para1.width=MainActivity.screenWidth;
        para1.height=MainActivity.screenWidth*100/480;
        
        para2.width=MainActivity.screenWidth;
        para2.height=MainActivity.screenWidth*100/480;
        
        para3.width=MainActivity.screenWidth;
        para3.height=MainActivity.screenWidth*100/480;
        
        para4.width=MainActivity.screenWidth;
        para4.height=MainActivity.screenWidth*100/480;
        
        para5.width=MainActivity.screenWidth;
        para5.height=MainActivity.screenWidth*100/480;
        
        para6.width=MainActivity.screenWidth;
        para6.height=MainActivity.screenWidth*100/480;
        
        para7.width=MainActivity.screenWidth;
        para7.height=MainActivity.screenWidth*100/480;
        
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		// Brightness helper is created once with the activity and reused on each tap of the
		// brightness row.
		brightnessManager=new BrightnessManager(context);
	}
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, so a tap on any view not listed
		// here does nothing.
		if(v==btn1){
			Intent intent = new Intent(context, FeekBackActivity.class);
			context.startActivity(intent);
		}else if(v==btn2){
			brightnessManager.setBrightness();
		}else if(v==btn3){
			upDataApp();
		}else if(v==btn4){
			appShare();
		}else if(v==btn5){
			Intent intent = new Intent(context, VersionInformationActivity.class);
			context.startActivity(intent);
		}else if(v==btn6){
			downloadManger();
		}
		else if(v==btn7){
			h_vChange();
		}else if(v==iv_headLeft){
			// Back arrow: marks the main screen as the callback target, then replaces all of the
			// body frame's content with the activity's more view.
			ConstantsUtil.CALL_BACK_TYPE=ConstantsUtil.CALL_BACK_MAIN;
			MainActivity.getInstance().bodyFram.removeAllViews();
	    	MainActivity.getInstance().bodyFram.addView(MainActivity.getInstance().more.toView());
		}
	}
	//横竖屏切换
	private void h_vChange() {
		new AlertDialog.Builder(context).setTitle("漫画显示设置").setMessage("请选择：").setPositiveButton("横屏", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Horizontal reading: the global mode is set first, then serialized to data.data,
				// and the result of the save is printed.
				ConstantsUtil.READ_MOAD=ConstantsUtil.READ_HORIZONTAL;
				boolean booldata=FileUtils.saveSerial2Local(context,ConstantsUtil.READ_MOAD, "data.data");
				System.out.println("save"+booldata);
			}
		}).setNegativeButton("竖屏", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Vertical reading, stored the same way without printing the result.
				ConstantsUtil.READ_MOAD=ConstantsUtil.READ_VERTICAL;
				FileUtils.saveSerial2Local(context,ConstantsUtil.READ_MOAD, "data.data");
			}
		}).create().show();
	}
	//应用分享
	private void appShare(){
		// Scans installed packages outside /system/app/ for one with the fixed label, and sends
		// its package file through an ACTION_SEND intent with a wildcard type.
		List<PackageInfo> appListInfo=context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : appListInfo) {
			if(!p.applicationInfo.sourceDir.startsWith("/system/app/")){
				String appName=context.getPackageManager().getApplicationLabel(p.applicationInfo).toString();
				String sourceDir=p.applicationInfo.sourceDir;
				if(appName.equals("后宫漫画")&&sourceDir!=null){
					File f=new File(sourceDir);
		  			Intent intent = new Intent();
		  			intent.setAction(Intent.ACTION_SEND);
		  			intent.setType("*/*");
		  			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		  			context.startActivity(intent);
				}
			}	
		 }

	}
	//跳转到下载管理
	private void downloadManger() {
		Intent intent = new Intent(context, DownLoadActivity.class);
		context.startActivity(intent);
	}
	
	/**更新应用*/
	private void upDataApp() {
		// The dialog is shown before the worker starts; mHandler dismisses it for both outcomes.
		newsdialog=new ProgressDialog(context);
		newsdialog.show();
		newsdialog.setMessage("Loading...");  
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ConstantsUtil.VERSION is appended to the query, and the whole response body
				// becomes updateUrl.
				updateUrl=updateVersion(context,"http://updates.example:8070/dmreader/interfaces/RequestUpdate.do?classify_one_id=9644&version=",ConstantsUtil.VERSION);
				// A body of "0" or an empty string, which is also what any exception gives, means
				// no update and is sent as what=1; anything else is taken as a download address
				// and sent as what=0.
				if(updateUrl.equals("0")||updateUrl.equals("")){
					Message msg = new Message();
			    	msg.what=1;
			    	msg.obj="";
			    	mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
			    	msg.what=0;
			    	msg.obj="";
			    	mHandler.sendMessage(msg);
				}
			}
		}).start();
	
	}
	
	
	//更新版本界面
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The handler is bound to the looper of the thread that built this object, so the
			// dialog and toast calls run there rather than on the worker.
			newsdialog.dismiss();
			if(msg.what==0){
				new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("确定下载更新吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Opens the address the worker stored before it sent this message.
						CommonUtil.openView(context, updateUrl);
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
		            public void onClick(DialogInterface dialog, int which) { 
		                     //点击事件不处理
		            } 
				}).create().show();
			}else{
				// Any message other than what=0 ends here and tells the user the version is
				// current.
				CustomToast.showToast(context, "当前为最新版本", 1000);
			}
		}
	};
	
	
	/**
	 * Opens the connection through NetUtils, sets 20-second connect and read timeouts, then reads
	 * NetUtils' stream in 1024-byte chunks, each decoded on its own with the platform charset and
	 * appended; any exception returns an empty string, which the caller treats as no update.
	 */
	private String updateVersion(Context context,String vpath,String version){
		 StringBuffer sb = new StringBuffer();
		try{
			NetUtils netUtils=new NetUtils(context);
			String sUrl=vpath+version;
			HttpURLConnection connection = netUtils.openConnection(sUrl);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream is = netUtils.getInStream();
			byte [] buffer = new byte[1024];
			int len;
			while((len=is.read(buffer))!=-1){
				sb.append(new String(buffer,0,len));
			}
			netUtils.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}
	
}
