/*
 * Finishes the owning DownloadDialog activity when a dialog it shows is cancelled, for example
 * with the back key.
 */
package com.calnolix.apps.library.upgrade;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final DownloadDialog dialog;
	
	FinishOnCancelListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface d) {
		dialog.finish();
	}
}
