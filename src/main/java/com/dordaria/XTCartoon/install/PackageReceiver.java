package com.dordaria.XTCartoon.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the package name of every newly installed app to MiniService, which reports the games
 * downloaded from the game list.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, MiniService.class);
		service.putExtra("name", intent.getData().getSchemeSpecificPart());
		context.startService(service);
	}
}
