/*
 * Completion callback from the local player: whichever page finished, it ends the activity with
 * RESULT_OK and the current course property, the same result the back button returns.
 */
package com.calnolix.apps.iemaker.base;

import android.app.Activity;
import android.content.Intent;

import com.calnolix.apps.iemaker.base.media.PlaybackController;
import com.calnolix.apps.iemaker.base.media.SyncCallback;

class PlaybackFinishHandler implements SyncCallback {
	final PlaybackActivity activity;

	 PlaybackFinishHandler(PlaybackActivity a){
	 	activity = a;
	 }

	 public void onComplete(PlaybackController p, String finishedPage){
		Intent i = new Intent();
		i.putExtra("courseProperty", activity.courseProperty);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	 }

}
