/*
 * Runs one of two network lookups off the UI thread, chosen by the type string, and passes the
 * result to an optional listener on the UI thread. "get_third" fetches detail data for a given
 * BriefItem into LoadingActivity.third and yields null. "get_rec" fetches recommended data for a
 * string key, fills LoadingActivity.third the same way and yields the BriefItem. A progress dialog
 * is shown around the work unless the progress argument is "not".
 */
package com.dordaria.XTCartoon.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dordaria.XTCartoon.LoadingActivity;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.UI.MyProgressDialog;

import java.util.Map;

public class AsyncDataLoader extends AsyncTask<Object, Integer, Object> {
	
	private Context context;
	private MyProgressDialog dialog;
	private String type = "";
	/**
	 * "not" suppresses the dialog. The two-argument constructor leaves this empty, so that form
	 * always creates and shows a dialog.
	 */
	private String progress = "";
	
	public AsyncDataLoader(Context context,String type){
		this.context = context;
		this.type = type;
		dialog = new MyProgressDialog(context);
	}

	public AsyncDataLoader(Context context, String type, String progress) {
		this.context = context;
		this.type = type;
		this.progress = progress;
		// progress must be non-null here. The dialog stays null when it equals "not", and every
		// later use of the dialog repeats this check.
		if(!progress.equals("not")){
			dialog = new MyProgressDialog(context);
		}
	}

	@Override
	protected void onPreExecute() {
		if(!progress.equals("not")){
			dialog.initDialog("");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {

		if (type.equals("get_third")) {
			// Detail data is requested with arguments 1 and "asc". The result goes to a static
			// field, not to the task result.
			LoadingActivity.third = DataManager.getInstance(context)
					.GetDetailData((BriefItem) params[0], 1, "asc");
		} else if (type.equals("get_rec")) {
			Map<String, Object> map = DataManager.getInstance(context)
					.GetRecommendPictureData((String) params[0]);
			if (map != null) {
				BriefItem brief = (BriefItem) map.get("brief_item");
				DetailItem detail = (DetailItem) map.get("detail_item");
				// Both items must be present; otherwise the task yields null.
				if (brief != null && detail != null) {
					brief.Show();
					detail.Show();
					LoadingActivity.third = DataManager.getInstance(context)
							.GetDetailData(brief, 1, "asc");
					return brief;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if(!progress.equals("not")){
			dialog.colseDialog();
		}
		
		// The listener is optional; set it before execute so it is in place when onPostExecute
		// runs.
		if(loadLisneter!=null)
			loadLisneter.loadComplete(result);
		
	}
	
	@Override
	protected void onCancelled() {
		if(!progress.equals("not")){
			dialog.colseDialog();
		}
		System.out.println("cancel");
	}

	
	private isLoadDataListener loadLisneter;
	public void setLoadDataComplete(isLoadDataListener dataComplete){
		loadLisneter = dataComplete;
	}
	
	public interface isLoadDataListener{
		void loadComplete(Object result);
	}


}
