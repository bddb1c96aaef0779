/*
 * Click handler for the playback screen that flips both bars together, deciding only by the
 * visibility of the activity's controlBar and leaving the actual hiding and showing to the
 * activity.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

/**
 * Toggles both bars based on the control bar's visibility; does nothing if there is no control
 * bar.
 */
class BarsToggleListener implements View.OnClickListener {
	final PlaybackActivity activity;

	BarsToggleListener(PlaybackActivity a){
		activity = a;
	}

	public void onClick(View v) {
		
		if(activity.controlBar != null) {
			if(activity.controlBar.getVisibility() == View.VISIBLE){
				activity.hideBars();
			}else{
				activity.showBars();
			}
		}

	}
}
