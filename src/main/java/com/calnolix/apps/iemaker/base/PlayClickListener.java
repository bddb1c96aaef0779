/*
 * Routes play button clicks to togglePlayPause, which shows the bars and then pauses or resumes.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final PlaybackActivity activity;

	PlayClickListener(PlaybackActivity a){
		activity = a;
	}

	public void onClick(View v) {
		activity.togglePlayPause();
	}
}
