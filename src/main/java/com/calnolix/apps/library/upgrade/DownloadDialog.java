/*
 * Activity that hosts the download progress dialog while an upgrade downloads. Progress arrives as
 * broadcasts handled by DownloadReceiver, which is registered in onResume and unregistered in
 * onPause, so updates sent while the activity is paused are not seen. Cancelling either of its
 * dialogs finishes the activity through cancelListener.
 */
package com.calnolix.apps.library.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lqwawa.apps.weike.mobile.R;

public class DownloadDialog extends Activity {
	
	DownloadProgressDialog progressDialog;
	Context context;
	
	private BroadcastReceiver receiver = new DownloadReceiver(this);
	
	DialogInterface.OnCancelListener cancelListener = new FinishOnCancelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept as a field because the helper classes read context from this activity.
		context = this;
		
		progressDialog = new DownloadProgressDialog(this, this, getString(R.string.app_upgrade));
		progressDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent.action.FLASH_DOWNLOAD");
		registerReceiver(receiver, filter);
	}
	
	
}
