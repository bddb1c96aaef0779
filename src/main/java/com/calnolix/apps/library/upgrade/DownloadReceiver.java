/*
 * Turns download broadcasts into updates of DownloadDialog's progress dialog. A broadcast with
 * finished set closes the progress dialog. It then either enables install or, on failure, shows an
 * error dialog whose OK or cancel finishes the activity. Any other broadcast carries max_progress
 * and current_progress.
 */
package com.calnolix.apps.library.upgrade;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lqwawa.apps.weike.mobile.R;

class DownloadReceiver extends BroadcastReceiver {

	final DownloadDialog dialog;
	
	DownloadReceiver(DownloadDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("intent.action.FLASH_DOWNLOAD")) {
			if (intent.getBooleanExtra("finished", false)) {
				if (dialog.progressDialog != null) {
					dialog.progressDialog.dismiss();
				}
				if (! intent.getBooleanExtra("success", false) ) {
	              
	              AlertDialog.Builder b = new AlertDialog.Builder(dialog.context);
	              b.setIcon(R.drawable.icon);
	              b.setTitle(R.string.download_error);
	              b.setMessage(R.string.download_error_summary);
	              
	              b.setPositiveButton(android.R.string.ok, new FinishOnClickListener(DownloadReceiver.this));
					
	              AlertDialog dlg = b.show();
	              dlg.setOnCancelListener(dialog.cancelListener);
               } else {
					dialog.progressDialog.enableInstall();
               }
			} else {
				int max = intent.getIntExtra("max_progress", -1);
				int cur = intent.getIntExtra("current_progress", -1);
				// Updates without max_progress are ignored. A missing current_progress arrives as
				// -1, which gives empty size and percent texts.
				if (max >= 0 && dialog.progressDialog != null) {
					dialog.progressDialog.updateIndeterminate(false);
					dialog.progressDialog.setMaxProgress(max);
					dialog.progressDialog.updateProgress(cur);
				}
			}
		}
	}
	
}
