/*
 * Button handler that finishes the DownloadDialog activity, reaching it through the receiver that
 * built the error dialog.
 */
package com.calnolix.apps.library.upgrade;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final DownloadReceiver receiver;
	
	FinishOnClickListener(DownloadReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiver.dialog.finish();
	}

}
