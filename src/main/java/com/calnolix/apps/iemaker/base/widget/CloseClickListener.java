/*
 * Click handler that dismisses the VideoAudioPlayDialog it was built with, whichever view was
 * clicked.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VideoAudioPlayDialog dialog;

	CloseClickListener(VideoAudioPlayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
