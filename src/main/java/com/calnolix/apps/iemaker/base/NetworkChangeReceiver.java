/*
 * Reacts to connectivity broadcasts for the playback activity. When neither mobile nor Wi-Fi
 * reports a connection and an online loader exists, it shows a network error toast. One second
 * later it leaves playback through the activity's back handling, using NetworkRetryTask.
 */
package com.calnolix.apps.iemaker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnolix.apps.res.Strings;

class NetworkChangeReceiver extends BroadcastReceiver {
	final PlaybackActivity activity;

	NetworkChangeReceiver(PlaybackActivity a){
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 如果网络状态发生变化
		ConnectivityManager cm = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo  = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A missing NetworkInfo counts as disconnected, so a device without a mobile network
		// relies on Wi-Fi alone.
		if( (wifiNetInfo == null || wifiNetInfo.isConnected() == false) && (mobNetInfo == null || mobNetInfo.isConnected() == false) ){
			// only online playback is left
			if(activity.onlineCache != null){
				BaseUtils.showToast(activity, activity.getString(Strings.base_network_error));
				
				activity.handler.postDelayed(new NetworkRetryTask(this), 1000);
				
			}
		}
	}


}
