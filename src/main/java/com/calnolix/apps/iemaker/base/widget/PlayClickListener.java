/*
 * Click handler that asks its dialog to play the dialog's own mediaUrl, using the dialog's context
 * and baseLayout.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final VideoAudioPlayDialog dialog;

	PlayClickListener(VideoAudioPlayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.play(dialog.mediaUrl, dialog.context, dialog.baseLayout);
	}
}
