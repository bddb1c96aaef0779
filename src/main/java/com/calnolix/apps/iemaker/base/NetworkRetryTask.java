/*
 * A delayed task that closes playback through the activity's back handling after the network is
 * lost.
 */
package com.calnolix.apps.iemaker.base;

class NetworkRetryTask implements Runnable {
	final NetworkChangeReceiver receiver;

	NetworkRetryTask(NetworkChangeReceiver r){
		receiver = r;
	}

	@Override
	public void run(){
		receiver.activity.onBackPressed();
	}

}
