/*
 * Routes rewind button clicks to playPrevious, which seeks to the start of the previous section.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
	final PlaybackActivity activity;

	RewindClickListener(PlaybackActivity a){
		activity = a;
	}

	public void onClick(View view) {
		activity.playPrevious();
	}
}
