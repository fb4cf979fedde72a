/*
 * Streams the rest of one file over HTTP into a RandomAccessFile, resuming from the byte count
 * stored in a DownLoadInfo. It writes progress back to the download database after every chunk. A
 * controller starts the thread, may stop it early through setFlag(false), and polls isFinish and
 * getDownLength. The thread closes the file when run ends. Writes go to the file's current
 * pointer, so the pointer must already sit at the stored size.
 */
package com.dordaria.XTCartoon.download;

import android.util.Log;

import com.dordaria.XTCartoon.MainActivity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	
    private static final String TAG = "DownloadThread";
    private RandomAccessFile saveFile;
    private URL downUrl;
    private int fileSize;
    private DownLoadInfo info;
    /**
     * Bytes written so far, seeded from the info's current size; set to -1 after an exception.
     */
    private int downLength;
    private volatile boolean finish = false;// 该线程是否完成下载
    private DBHelperofDownload db;
    /**
     * Cleared from another thread through setFlag(false) to pause; volatile so the loop sees the
     * change.
     */
    private volatile boolean flag = true;
    
    public DownloadThread(DownLoadInfo info, RandomAccessFile saveFile){
        this.info = info;
        this.downUrl = info.getUrl();
        this.saveFile = saveFile;
        this.downLength = info.getCurSize();
        this.fileSize = info.getSize();
        this.db = MainActivity.getDBofDownload();
    }
    
    @Override
    public void run() {
        // When the stored size already reaches the total, nothing runs and finish stays false.
        if (downLength < fileSize){
            try {
                HttpURLConnection http = (HttpURLConnection) downUrl
                        .openConnection();
                http.setRequestMethod("GET");
                // An open-ended range asks the server for everything from downLength on; e.g. 4096
                // of 10000 stored gives bytes=4096-.
                http.setRequestProperty("Range", "bytes=" + downLength + "-");
                InputStream inStream = http.getInputStream();
                byte[] buffer = new byte[1024 * 5];
                int offset = 0;
                // flag is checked before each read, so a pause takes effect after the current
                // chunk. The size check stops at fileSize even if the server sends more.
                while (flag && ((downLength < fileSize) && (offset = inStream.read(buffer, 0, 5120)) != -1)) {
                    saveFile.write(buffer, 0, offset);
                    downLength += offset;
                    //保存数据
                    info.append(offset);
                    //存数据库
                    db.updataInfos(info);
                }
                saveFile.close();
                inStream.close();
              
                // Reaching here with flag still true means the stream ended or fileSize was met;
                // only this path sets finish.
                if(flag){
                	print("完成下载 ");
                    finish = true;
                }else{
                	print("暂停下载");
                }
                
                
            } catch (Exception e) {
                // -1 signals the failure to callers of getDownLength.
                downLength = -1;
                e.printStackTrace();
                try {
                    saveFile.close();
                } catch (Exception e1) {
                }
            }
        }
    }
    
    private static void print(String msg){
        Log.i(TAG, msg);
    }
    
    // 下载是否完成
    public boolean isFinish() {
        return finish;
    }
    // 已经下载的内容大小
    public long getDownLength() {
        return downLength;
    }
    
    public synchronized void setFlag(boolean flag){
        this.flag = flag;
    }
    
    public synchronized DownLoadInfo getDownLoadInfo(){
        return info;
    }
    
    public void clearDb(){
        db.clearInfos();
    }

}
