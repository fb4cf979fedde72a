/*
 * Static helpers with no shared fields, built around a device-info request and simple payload
 * handling. EncryptString and DecryptInputStream XOR data with the same keystream from
 * getEncryptCode, so bytes produced by one decode with the other. getRequestParam builds an XML
 * request from the telephony device id, getMac, display metrics and a manifest value read by
 * readManifestMetaData. Substr pulls delimited text out of strings. The remaining helpers wrap
 * common platform tasks: opening URLs and apps, Java serialization to and from byte arrays, saving
 * bitmaps as PNG, choosing a storage directory, formatting the time and checking a deadline.
 */
package com.dordaria.XTCartoon.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 此类为公用工具类。
 */
public class CommonUtil {
	
	/**
	 * 是否为系统应用
	 * @param context
	 * @return 
	 */
	public static boolean isSystemApp(Context context) {
		// Stays false when the app's own package cannot be found; otherwise it is true only when
		// the FLAG_SYSTEM bit is set in the application flags.
		boolean isSys = false;
		
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			if((pInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)>0){
				isSys = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return isSys;
	}
	
	/**
	 * 加密string数据
	 * @param xmlString
	 * @return  bytes[]
	 */
	public static byte[] EncryptString(String xmlString) {
		byte[] result;
		// Null or empty input returns the plain bytes of "error" rather than encoded output.
		if(xmlString == null || xmlString.equals("")){
			result = "error".getBytes();
		}
		else{
			List<Integer> readList = new ArrayList<Integer>();

			byte[] xmlByte = null;
			try {
				xmlByte = xmlString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Java bytes are signed, so bytes above 0x7F are stored here as negative values. Only
			// the low eight bits survive the later byte cast, which keeps the output matching
			// DecryptInputStream, which reads unsigned values.
			for (int i = 0; i < xmlByte.length; i++) {
				readList.add(Integer.valueOf(xmlByte[i]));
			}
			// There is one key value per byte, and byte i is XORed with key i. For example, the
			// first key is 65, so an ASCII 'A' (65) encodes to 0.
			List<Integer> encryptCode = getEncryptCode(xmlByte.length);
			byte[] encryptByte = new byte[xmlByte.length];
			for (int i = 0; i < encryptCode.size(); i++) {
				int tempInt = encryptCode.get(i) ^ readList.get(i);
				encryptByte[i] = (byte) tempInt;
			}
			
			result = encryptByte;
		}
		return result;
	}
	
	/**
	 * 解密String数据
	 * @param inputStream
	 * @return String
	 */
	public static String DecryptInputStream(InputStream inputStream) {
		String decryptString = null;
		// A null stream, or one with no bytes, yields null. Bytes are read one at a time as
		// unsigned values from 0 to 255. An IOException stops the reading, and whatever was
		// already collected is decoded. Closing the stream is left to the caller.
		if (inputStream != null) {
			List<Integer> lArrayData = new ArrayList<Integer>();
			int value = 0;
			try {
				while((value = inputStream.read()) != -1){
					lArrayData.add(value);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			if (lArrayData.size() > 0) {
				// Regenerating the keystream for the same length and XORing again reverses
				// EncryptString, because XOR with the same key twice restores the byte. The result
				// is then decoded as UTF-8.
				List<Integer> DecryptCode = getEncryptCode(lArrayData.size());
				byte[] decryptByte = new byte[lArrayData.size()];
				for (int i = 0; i < DecryptCode.size(); i++) {
					int tempInt = DecryptCode.get(i) ^ lArrayData.get(i);
					decryptByte[i] = (byte) tempInt;
				}
				try {
					decryptString = new String(decryptByte,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		return decryptString;
	}
	/**
	 * InputStream转String
	 * @param inputStream
	 * @return String
	 */
	public static String InputStream2String(InputStream inputStream) {
		String sData = null;
		// Reads in 1024-byte chunks until the end of the stream and decodes with the platform
		// default charset. A null or empty stream returns null, and the caller keeps ownership of
		// the stream.
		if (inputStream != null) {
			 int size = 0;
			ByteArrayOutputStream bData = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			try {
				while ((size = inputStream.read(buffer)) != -1) {
					bData.write(buffer, 0, size);
				}
				if (bData.size() > 0) {
					sData = new String(bData.toByteArray());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sData;
	}
	
	/**
	 * Builds the XOR keystream. Each value is derived from the previous one as 255 minus (2·code³
	 * mod 255), so every key lies in 1..255 and int arithmetic cannot overflow (2·255³ is about 33
	 * million). Starting from 20: 2·8000 = 16000, and 16000 mod 255 = 190, giving key 65. From 65
	 * the next key is 20 again, so the sequence alternates 65, 20, 65, 20.
	 */
	private static List<Integer> getEncryptCode(Integer size) {
		List<Integer> encryptCode = new ArrayList<Integer>();
		int code = 20;
		for (int i = 0; i < size; i++) {
			code = ((code * 2) * code * code) % 255;
			code = 255 - code;
			encryptCode.add(code);
		}
		return encryptCode;
	}
	
	/**
	 * 根据开始字符串和结束字符串截取字符串
	 * @param sSubBuf 是结果值的buf
	 * @param s 将被截取的字符串
	 * @param sHead  开始字符串
	 * @param sTail  结束字符串
	 * @param pos  开始位置
	 * @return  结束位置
	 */
	public static int Substr(StringBuffer sSubBuf,final String s,final String sHead,final String sTail, int pos) {
		// Returns the index just past the tail, or -1 when pos is at or beyond the end or either
		// marker is missing, so callers can loop by passing the result back as pos. Example: s =
		// "<a>x</a><a>y</a>" with head "<a>" and tail "</a>". Pos 0 appends "x" and returns 8, pos
		// 8 appends "y" and returns 16, and pos 16 returns -1.
		if (pos >= s.length()) {
			return -1;
		}
		int iHead = s.indexOf(sHead,pos);
		if (iHead == -1) {
			return -1;
		}
		// The tail is searched for only after the end of the head, so a tail string that also
		// occurs inside the head is not matched there.
		int iTail = s.indexOf(sTail,iHead + sHead.length());
		if (iTail == -1) {
			LogUtil.Log("cant find word: " + sTail);
			return -1;
		}
		String sSub = s.substring(iHead + sHead.length(), iTail);
		// Appends to sSubBuf instead of replacing its contents, so successive calls accumulate
		// their results.
		sSubBuf.append(sSub);
		return (iTail + sTail.length());
	}
	
	/**
	 * 获取Mac地址
	 * @param context 上下文
	 * @return String Mac地址
	 */
	public static String getMac(Context context){
		String macStr= null;
		// Returns null when there is no WifiManager or no connection info. When the reported MAC
		// is empty, Wi-Fi is switched on. If Wi-Fi was off, the thread sleeps 15 seconds, switches
		// it back off and queries again, so this call can block the caller for 15 seconds.
		WifiManager wMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wMgr == null ? null : wMgr.getConnectionInfo());
		if(info != null){
			macStr = info.getMacAddress();
			if(macStr == null || macStr.equals("")){
				if(wMgr != null){
					boolean bWifiEnable = wMgr.isWifiEnabled();
					wMgr.setWifiEnabled(true);
					if(!bWifiEnable){
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						wMgr.setWifiEnabled(false);
						
					}
					wMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					info = (wMgr == null ? null : wMgr.getConnectionInfo());
					if(info != null){
						macStr = info.getMacAddress();
					}
				}
			}
		}
		return macStr;
	}
	
	/**
	 * 读取Manifest中的meta-data值
	 * @param keyName Mainfect.xml中的meta-data的name值
	 * @return String
	 */
	public static String readManifestMetaData(Context context, String keyName) {
		// Returns "" rather than null when the package, the meta-data bundle or the key is
		// missing. A null bundle throws inside the inner try and is caught there. Non-string
		// values such as integers are converted with String.valueOf.
		String value = "";
		try {
			ApplicationInfo ai = null;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			LogUtil.Log("keyName:" + keyName);
			Object metaValue = null;
			try {
				metaValue = bundle.get(keyName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (metaValue != null) {
				value = String.valueOf(metaValue);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 取得下载的request参数
	 * @param cContext 上下文
	 * @return String xml字符串
	 */
	public static String getRequestParam(Context cContext) {
        // Blocks for as long as getMac does, which is up to 15 seconds when it has to toggle
        // Wi-Fi.
        DisplayMetrics dm = cContext.getApplicationContext().getResources().getDisplayMetrics();
        TelephonyManager tm = (TelephonyManager) cContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sDeviceId = tm.getDeviceId();
        String sMacAddress = CommonUtil.getMac(cContext);
        // Joins the device id and MAC with an underscore. A null part is concatenated as the text
        // "null".
        String sImei = sDeviceId+"_"+sMacAddress;
        
        String sVersion = ConstantsUtil.VERSION;
        // Spaces are removed from the model name. The screen size is written as width then height
        // in pixels, for example "1080X1920".
        String sModel = Build.MODEL.replace(" ", "");
        String sScreenSize = dm.widthPixels + "X" + dm.heightPixels;
        String sPlatform = Build.VERSION.RELEASE;
        String sOs = "Android";
        String sWawaChannelId = CommonUtil.readManifestMetaData(cContext, ConstantsUtil.WAWA_CHANNEL_ID);
        String sMobileInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        sMobileInfo += "<Request>";
        sMobileInfo += "<MobileInfo>"; // 移动设备信息
        sMobileInfo += "<Imei>" + sImei + "</Imei>"; // Imei
        sMobileInfo += "<Version>" + sVersion + "</Version>"; // 版本号
        sMobileInfo += "<Model>" + sModel + "</Model>"; // 机型
        sMobileInfo += "<ScreenSize>" + sScreenSize + "</ScreenSize>"; // 分辨率
        sMobileInfo += "<PlatForm>" + sPlatform + "</PlatForm>"; // 平台版本号
        sMobileInfo += "<Os>" + sOs + "</Os>"; // 操作系统名称
        sMobileInfo += "</MobileInfo>";
        sMobileInfo += "<ChannelId>" + sWawaChannelId + "</ChannelId>";
        sMobileInfo += "</Request>";
        return sMobileInfo;
    }
	/**
	 * 调用浏览器
	 * @param cContext
	 * @param sUrl
	 */
	public static void openView(Context cContext, String sUrl) {
	    //  text/html image/* audio/mpeg
        String type = "text/html";
        // Opens the URL as text/html in a new task, since the context may not be an activity. On
        // ActivityNotFoundException or SecurityException, an identical intent is built and started
        // once more. A second failure is only printed.
        Uri uri = Uri.parse(sUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, type);
            cContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setDataAndType(uri, type);
                cContext.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                
            } catch (SecurityException e2) {
                e2.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setDataAndType(uri, type);
                cContext.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                
            } catch (SecurityException e2) {
                e2.printStackTrace();
            }
        }
    }
	 /**
     * 启动应用程序
     * @param cContext
     * @param sPackageName 安程序时的包名
     * @return 无
     */
	 public static void StartAppByPackage(Context cContext, String sPackageName) {
        PackageManager localPackageManager = cContext.getPackageManager();
        // A package without a launcher entry gives no launch intent. Any exception from
        // startActivity is caught and printed, so a failure is not reported to the caller.
        Intent localIntent = localPackageManager.getLaunchIntentForPackage(sPackageName);
        try {
            cContext.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
	 /**
	  * 
	  * @param cContext
	  * @param packName
	  * @param activityName
	  */
	 public static void openApp(Context cContext, String packName, String activityName) {
		
		try {
			// A null or empty activity name falls back to the package's launch intent. Otherwise
			// an explicit component intent is started in a new task. Any exception, such as one
			// for an unknown component, is only printed.
			if(activityName == null || activityName.equals("")){
				StartAppByPackage(cContext, packName);
			}
			else{
				ComponentName localComponentName = new ComponentName(packName, activityName);
				Intent intent = new Intent();
				intent.setComponent(localComponentName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(intent != null){ 
		        	cContext.startActivity(intent); 
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 /**
	  * 将对象转为byte[]
	  * @param obj 编码对象
	  * @return byte[] 编码数据
	  */
	 public static byte[] serializableObject(Object obj) {
		 // obj and everything it references must be Serializable; otherwise writeObject throws an
		 // IOException and null is returned. The streams are closed only on that failure path.
		 ByteArrayOutputStream		bos		= new ByteArrayOutputStream();
		 byte[] obByte = null;
		 ObjectOutputStream oos = null;
		 try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			obByte = bos.toByteArray();
		 } catch (IOException e) {
			 e.printStackTrace();
			if(oos != null)
				try {
					oos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if(bos != null)
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
		 }
		 return obByte;
	 }
	 
	 /**
	  * 将解码对象为objcet对象
	  * @param bytes
	  * @return
	  */
	 public static Object unSerializableObject(byte[] bytes) {
		 // Returns null when the bytes are not a valid serialization stream or name a class this
		 // process cannot load. Both streams are closed in finally in every case.
		 Object newObj = null;
		 ObjectInputStream ois = null;
		 ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		 try {
			 ois = new ObjectInputStream(bis);
			 newObj = ois.readObject();
		 } catch (StreamCorruptedException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } catch (ClassNotFoundException e) {
			 e.printStackTrace();
		 } finally {
			 if(bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 if(ois != null)
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		 }
		 return newObj;
	 }
	 
	 /**
	  * 保存位图
	  * @param bitmap
	  * @param sFullName
	  * @return 无
	  */
	 public static void SaveBitmap(Bitmap bitmap, String sFullName) {
		 // Does nothing for a null bitmap or an empty name. Missing parent directories are
		 // created, and any existing file is deleted before the PNG is written. Errors are printed
		 // rather than thrown.
		 if(bitmap == null || sFullName == null || sFullName.equals("")){
			 return;
		 }
			FileOutputStream out = null; 
			File toFile = new File(sFullName); 
			if(!toFile.getParentFile().exists()){
				toFile.getParentFile().mkdirs();
			}
			if(toFile.exists()){
				toFile.delete();
			}
			try {
				out = new FileOutputStream(toFile);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);  
				out.flush(); 
				out.close();
				LogUtil.Log("save bmp:" + sFullName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
	 }
	 /**
	  * 取得合适的路径目录，如果有SD卡则放SD卡中，没有则放在应用程序数据目录中
	  * 
	  * @param cContext
	  * @return 目录全路径
	  */
	public static String getSuitableDir(Context cContext) {
		// Falls back to the application directory when no SD path is available.
		// ConstantsUtil.BASE_DIR is appended directly, so the separator between the two parts must
		// come from one of them.
		String sSuitableDir = FileUtil.getSDPath();
		if (sSuitableDir == null || sSuitableDir.equals("")) {
			sSuitableDir = FileUtil.AppDir(cContext);
		}
		sSuitableDir = sSuitableDir + ConstantsUtil.BASE_DIR;
		return sSuitableDir;
	}
	
	/**
	 * 获得当前时间
	 */
	public static String GetCurrentDate(){
		// Uses the device's default time zone, whereas isTimeOver reads its fields in GMT+8.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");       
		String sDate = formatter.format(new Date());
		return sDate;
	}
	
	/**
	 * 是否超过该时间
	 * @param data 时间数据，索引1至5依次为年、月、日、时、分
	 * @return boolean
	 */
	public static boolean isTimeOver(ArrayList<String> data) {
		// Index 0 of data is ignored, and indices 1 to 5 are parsed as integers when reached. An
		// empty list counts as over. The fields are compared one at a time in the order year,
		// month, day, hour, minute. The first current field that is smaller than its target
		// returns false, and true is returned only when none is smaller. Each exit prints its own
		// marker digit to standard output.
		Calendar cal = Calendar.getInstance();
		// The zone is set before any field is read, so every compared field is in GMT+8.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if(data.size() == 0) {
			System.out.println("1");
			return true;
		}
		if(cal.get(Calendar.YEAR)<Integer.valueOf(data.get(1))) {
			System.out.println("2");
			return false;
		}
		// Calendar.MONTH counts from 0, hence the +1 to match a 1-based month in data. Example: a
		// current month of 3 against data[2] "5" returns false, provided the year check passed.
		if(cal.get(Calendar.MONTH) + 1<Integer.valueOf(data.get(2))) {
			System.out.println("3");
			return false;
		}
		if(cal.get(Calendar.DAY_OF_MONTH)<Integer.valueOf(data.get(3))) {
			System.out.println("4");
			return false;
		}
		if(cal.get(Calendar.HOUR_OF_DAY)<Integer.valueOf(data.get(4))) {
			System.out.println("5");
			return false;
		}
		if(cal.get(Calendar.MINUTE)<Integer.valueOf(data.get(5))) {
			System.out.println("6");
			return false;
		}
		return true;
	}
}
