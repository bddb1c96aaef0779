/*
 * Seek-bar callback for the playback screen, holding no data of its own. onSeekStart pauses a
 * playing player and stops the auto-hide timer. onSeekTo runs when the drag ends: it restarts that
 * timer, hides the progress bar and, only in play state 2, maps the drop position to a section
 * from the activity's sections list and asks the player to seek there. All the state it reads and
 * changes lives in the activity.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.widget.SeekCallback;

/**
 * Pauses playback while dragging and seeks by section when the drag ends.
 */
class PlaybackSeekListener implements SeekCallback {
	final PlaybackActivity activity;

 PlaybackSeekListener(PlaybackActivity a){
 	activity = a;
  }

 /**
  * Pauses when state is 1 and stops auto-hide while the user drags.
  */
 public void onSeekStart(){
 	// Without a player, only the timer is cancelled.
 	if(activity.player != null){
		if(activity.player.getPlayState() == 1){
			activity.player.pauseAll();
		}
	}

	activity.cancelHideTimer();
 }

 /**
  * Acts only when state is 2.
  */
 public void onSeekTo(long positionMillis){
	 activity.scheduleHideBars();
     
		if(activity.player != null){
			int originState = activity.player.getPlayState();
			
			if(activity.progressBar != null){
				BaseUtils.log("mOnSeekBarChangeListener", "mProgress gone 460");
				activity.progressBar.setVisibility(View.GONE);
			}
			BaseUtils.log("onStopTrackingTouch", String.valueOf(originState));
			
			// Jumps to the first section starting at or after the drop point. Example: starts 0,
			// 4000, 9000, drop at 5000, seek to 9000. No such section means no seek.
			if(originState == 2){
				if(activity.sections != null && activity.sections.size() > 0){
					for(int i = 0; i < activity.sections.size(); i ++){
						
						// Every element of sections is cast to StrokeInfo. The seek call gets the
						// section's penIndex, endTime and count, not the startTime that was
						// matched.
						if (((StrokeInfo) activity.sections.get(i)).startTime >= positionMillis) {
							StrokeInfo info = (StrokeInfo) activity.sections.get(i);							
							activity.player.seekAction(info.penIndex, info.endTime, info.count);
							BaseUtils.log("onStopTrackingTouch", "trackid="+((StrokeInfo) info).penIndex + " offset=" + ((StrokeInfo) info).endTime +" RecordId=" + info.count);
							
							break;
						}
					}
				}else{
					// Without sections there is nothing to seek to, so playback simply resumes.
					activity.player.resume();
				}
			}
		}
 }	
}
