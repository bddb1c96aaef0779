/*
 * Forwards a view click to the playback activity's back handling, which posts the result-returning
 * finish.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PlaybackActivity activity;

	BackClickListener(PlaybackActivity a){
		activity = a;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
