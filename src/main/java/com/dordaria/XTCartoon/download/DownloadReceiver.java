/*
 * Reacts to a finished-download broadcast by showing a toast and posting a status-bar
 * notification. Tapping the notification opens a reader activity with the chapter items carried in
 * the broadcast. The static counter num gives each notification its own id and pending-intent
 * request code, so successive completions stack instead of replacing one another.
 */
package com.dordaria.XTCartoon.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.Read.NewHorizontal.ImageDetailActivity2;
import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;
import com.dordaria.XTCartoon.util.ConstantsUtil;

public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Shared by all receiver instances and never reset. It grows by one per broadcast handled, and
	 * its value is added to R.string.app_name to form both ids.
	 */
	public static int num = 0;
	public DownloadReceiver() {
		super();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Toast tst = Toast.makeText(context, "下载已完成，请到“更多-下载管理”查看使用", Toast.LENGTH_SHORT);
		tst.show();
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.download_over,
				"下载已完成！", System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;


		Intent mIntent ;
		// READ_MOAD of 1 picks the vertical reader; any other value opens the horizontal one.
		if(ConstantsUtil.READ_MOAD == ConstantsUtil.READ_VERTICAL){
			mIntent = new Intent(context, ImageDetailActivity.class);
		}else{
			mIntent = new Intent(context, ImageDetailActivity2.class);
		}
		// The brief and detail items are copied from the broadcast unchanged; if the sender left
		// them out, the reader gets null extras.
		mIntent.putExtra("brief_item",
				intent.getSerializableExtra("brief_item"));
		mIntent.putExtra("detail_item",
				intent.getSerializableExtra("detail_item"));
		// NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP reuses a
		// reader already in the task.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The request code grows with num, so each notification keeps its own chapter's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name + num, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String sDescription = intent.getStringExtra("description");
		notification.setLatestEventInfo(context, "任务提醒!", sDescription + "已完成下载",
				contentIntent);

		// Uses the same value as the request code above; e.g. with num at 2 both are app_name+2,
		// then num becomes 3.
		nm.notify(R.string.app_name + num, notification);
		num++;
	}


}
