/*
 * Sends a view click to the activity's playNext, which seeks to the start of the following
 * section.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final PlaybackActivity activity;

	ForwardClickListener(PlaybackActivity a){
		activity = a;
	}

	public void onClick(View v) {
		activity.playNext();
	}
}
