/*
 * Shared image loader that sets a Drawable on an ImageView from an in-memory cache, a local file
 * or a URL, in that order. Images downloaded from a URL are saved to the local path for later
 * calls. Each call records in m_ImageViews which URL the view should show now. A background thread
 * loads the image and posts it to a Handler made on the calling thread, which applies it only if
 * the view still maps to the same URL. This keeps reused views from showing an image requested for
 * an earlier item.
 */
package com.dordaria.XTCartoon.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AsyncImageLoader {
	
	/**
	 * Lazy singleton, not synchronized.
	 */
	private static AsyncImageLoader uniqueInstance= null;
	
    /**
     * URL keys are held weakly, so an entry can drop out once nothing else references its key
     * string.
     */
    private Map< String, Drawable> imageCache =  
        Collections.synchronizedMap(new WeakHashMap< String, Drawable>()); 
    /**
     * Weak keys let discarded views drop out; each value is the last URL requested for that view.
     */
    private Map <ImageView, String> m_ImageViews = null;
	
    private AsyncImageLoader()
    {
    	m_ImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    }
	
    public static  AsyncImageLoader getInstance()
    {   	
    	if (uniqueInstance == null)
    	{
    		uniqueInstance= new AsyncImageLoader();
    	}
     	
    	return uniqueInstance;
    }
    
	@SuppressLint("HandlerLeak")
	public void loadDrawable(final String imageUrl,final String sLocalImage, final ImageView view) { 
		
		// Without a local path nothing loads, not even from the cache.
		if (sLocalImage == null || sLocalImage.equals(""))
			return;
		
		// A Handler built with no looper binds to the calling thread's looper, so loadDrawable
		// must be called on a thread that has one, such as the main thread.
		final Handler handler = new Handler() { 	  	
			@Override 
			public void handleMessage(Message msg){ 
				  // Compares the finished URL with the latest one requested for this view; e.g. if
				  // a view asked for A and then B, A's late result is dropped.
				  String currentUrl = m_ImageViews.get(view);
				  if (currentUrl!= null && currentUrl.equals(imageUrl))
				  {
					  if (msg.obj != null)
					  {
						  view.setImageDrawable((Drawable) msg.obj);
					      LogUtil.Log("m_ImageViews sLocalImage:" + sLocalImage);       
					  }

				  }
			} 
		};
		
		// 记录该视图当前应显示的图片地址
		m_ImageViews.put(view, imageUrl);
	
		 LogUtil.Log("imageCache size:" + imageCache.size());
		 LogUtil.Log("m_ImageViews size:" + m_ImageViews.size());
		 LogUtil.Log("m_ImageViews put:" + sLocalImage);
		 
	      // A cache hit is applied at once on the calling thread, with no worker.
	      if(imageCache.containsKey(imageUrl)) {    
	           view.setImageDrawable(imageCache.get(imageUrl));     
	           LogUtil.Log("view set:" + sLocalImage); 
	      } else {    	
	           new Thread() {       
	                 @Override    
	                 public void run() {
	                	 Drawable drawable;
	                	 
	                	 // When the cache misses, a local file is used in preference to the
	                	 // network.
	                	 if (FileUtil.FileExist(sLocalImage))
	                	 {
	   	                	drawable = loadImageFromLocal(sLocalImage);	                		                		 
	                	 }
	                	 else
	                	 {
	                		drawable = loadImageFromUrl(imageUrl);
	                		if (drawable != null)
	                		{
	                			// The downloaded image is written to sLocalImage as a bitmap, so
	                			// later calls read it from disk.
	                			BitmapDrawable bd = (BitmapDrawable)drawable;
	                			CommonUtil.SaveBitmap(bd.getBitmap(), sLocalImage);
	                		}              		
	                	 }
	                	   
	                    // A failed load is neither cached nor posted, so the view keeps whatever
	                    // it showed.
	                    if(drawable!=null) {   
	                      imageCache.put(imageUrl, drawable);       
	                      Message message = handler.obtainMessage(0, drawable);    
	                      handler.sendMessage(message);    
	                    }     
	                  }                
	                 
	            }.start();     
	      }    
	}
     
    /**
     * Errors from opening the URL are printed, not thrown. The stream is decoded, then closed.
     */
    private Drawable loadImageFromUrl(String url){
           LogUtil.Log("in loadImageFromUrl:" + url );  
           InputStream input  = null;
 		   try {
				URL imageUrl = new URL(url);
				input = (InputStream)imageUrl.getContent();
 		   } catch (MalformedURLException e) {
 			    e.printStackTrace();
 		   } catch (IOException e) {
 				e.printStackTrace();
 		   }
	          
           Drawable drawable = Drawable.createFromStream(input, "src"); 
           try {
               if (input != null) {
                   input.close();
               }
           } catch (IOException e) {
               e.printStackTrace();
           }
           return drawable;  
               
    }
     
    /**
     * Same pattern as loadImageFromUrl, reading from a local file path; a missing file is printed,
     * not thrown.
     */
    private Drawable loadImageFromLocal(String sLocalImage)
    { 
	     LogUtil.Log("in loadImageFromLocal:" + sLocalImage );  
	     InputStream input = null;
	     try {
			    input = new FileInputStream (sLocalImage);
	     } catch (FileNotFoundException e) {
			   e.printStackTrace();
	     }

         Drawable drawable = Drawable.createFromStream(input, "src");
         try {
             if (input != null) {
                 input.close();
             }
         } catch (IOException e) {
             e.printStackTrace();
         }
         return drawable;         
    }

}
