/*
 * Click handler for the playback screen's volume button. It reads the visibility of the activity's
 * volumePanel and calls back into the activity to show the controls or close the panel.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

/*
 * 打开、关闭play/progress/review
 */
class VolumeClickListener implements View.OnClickListener{
	
    /**
     * Back-reference used to reach the activity's bars and volume panel on each click.
     */
    final PlaybackActivity activity;

    VolumeClickListener(PlaybackActivity controller){
    	activity = controller;
    }
    
	@Override
	public void onClick(View v) {
		
	    // Every click restarts the auto-hide countdown, even when there is no volume panel.
	    activity.scheduleHideBars();
	    
    	// Without a volume panel the click only reschedules hiding. With one, a click shows the
    	// controls when the panel is hidden and otherwise just closes the panel.
    	if(activity.volumePanel != null){
	        // Any state other than VISIBLE, including INVISIBLE, counts as hidden here.
	        if(activity.volumePanel.getVisibility() != View.VISIBLE){
	            activity.showControls();
	        }else{
	            activity.hideVolumePanel();
	        }    	
    	}
	}
	
}
