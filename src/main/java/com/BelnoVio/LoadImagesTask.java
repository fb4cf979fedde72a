/*
 * Background task that loads ad data and reports whether the ads can be shown. On the worker
 * thread it saves and parses the configuration XML only when the network is up. It then loads
 * images and schedules a refresh, and sets resourcesReady once the four sprite GIFs exist in the
 * cache and both ad lists are non-empty. Back on the UI thread, the ad is shown and a what-0
 * message is sent to the loader's handler only if dataLoaded is also set. finishLoading runs every
 * time.
 */
package com.BelnoVio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.BelnoVio.c.FileUtils2;
import com.BelnoVio.c.HttpClient;
import com.BelnoVio.c.Logger;

final class LoadImagesTask extends AsyncTask {
	final AdController loader;
	Context context = null;

	public LoadImagesTask(AdController loader, Context context) {
		super();
		this.loader = loader;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast works only if execute was given a String array; sParams[0] must hold the
		// configuration XML.
		String[] sParams = (String[]) params;
		Logger.log("in doInBackground");
		// Without a network the saved configuration is not updated, but the readiness check below
		// still runs against whatever is already cached and loaded.
		if (HttpClient.isNetworkAvailable(this.loader.context)) {

			String xml = sParams[0];
			AdController.saveConfig(this.loader, xml);
			this.loader.parseConfig();
			this.loader.loadImages();
			this.loader.scheduleRefresh();
		}
		// All four sprite files live under the cache path's "/mini" folder. Each one must exist
		// for the ad to count as ready.
		String leftSpritePath = FileUtils2.getCachePath(this.loader.context)
				+ "/mini/spirit_left.gif";
		String rightSpritePath = FileUtils2.getCachePath(this.loader.context)
				+ "/mini/spirit_right.gif";
		String centerSpritePath = FileUtils2.getCachePath(this.loader.context)
				+ "/mini/spirit_center.gif";
		String clickSpritePath = FileUtils2.getCachePath(this.loader.context)
				+ "/mini/spirit_click.gif";
		Logger.log("m_lUpAds.size():" + this.loader.upAds.size());
		Logger.log("m_lDownAds.size():" + this.loader.downAds.size());
		// 判断资源
		if (FileUtils2.exists(leftSpritePath)
				&& FileUtils2.exists(rightSpritePath)
				&& FileUtils2.exists(centerSpritePath)
				&& FileUtils2.exists(clickSpritePath)
				&& this.loader.upAds.size() > 0
				&& this.loader.downAds.size() > 0) {
			// The flag is only ever set to true here, never cleared, so a value set by an earlier
			// run stays.
			this.loader.resourcesReady = true;
		}
		// The return value is not used by onPostExecute.
		return false;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// dataLoaded is not set in this task; it must already be true from elsewhere for the ad to
		// show.
		if (this.loader.resourcesReady
				&& this.loader.dataLoaded) {
			// 显示广告
			AdController.showAd(this.loader,
					this.loader.settings.x);
			// The message's what value is 0, which LoaderHandler turns into a call to onLoaded.
			Message msgLoaded = this.loader.handler.obtainMessage();
			msgLoaded.what = 0;
			this.loader.handler.sendMessage(msgLoaded);
		}
		// Runs whether or not the ad was shown, so the loader always finishes its loading step.
		AdController.finishLoading(this.loader);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {

	}

	@Override
	protected final void onPreExecute() {

	}
}
