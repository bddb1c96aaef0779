/*
 * Ends the playback activity with RESULT_OK and hands back the current course property under the
 * "courseProperty" extra; onBackPressed posts it to a handler.
 */
package com.calnolix.apps.iemaker.base;

import android.app.Activity;
import android.content.Intent;

class FinishWithResult implements Runnable {
	final PlaybackActivity activity;

	FinishWithResult(PlaybackActivity a){
		activity = a;
	}

	public void run() {
		Intent i = new Intent();
		i.putExtra("courseProperty", activity.courseProperty);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
