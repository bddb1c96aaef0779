/*
 * Handler for the play dialog. Messages 501 and 503 store arg1 as the saved position, restart the
 * progress timer and show any controller. Message 505 stops playback.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.os.Handler;
import android.os.Message;

class VideoAudioPlayHandler extends Handler {

	VideoAudioPlayDialog dialog;

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
			case 501:
			case 503:
				dialog.savedPosition = msg.arg1;
				dialog.startProgressTimer();
				if(dialog.mediaController != null) {
					dialog.mediaController.show();
				}
				break;
			case 505:
				dialog.stopPlayback();
				break;
		}
	}
}
