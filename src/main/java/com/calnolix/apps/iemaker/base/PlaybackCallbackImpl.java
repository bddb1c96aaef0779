/*
 * Takes the timeline loader's result and applies it to the playback activity. On success, and only
 * while the activity is not finishing, it stores the loaded tracks and sections on the activity
 * and restarts the load of any player that already exists. It then sets up the seek bar: the
 * maximum is the sum over all tracks and the marks are the section start times. The total-time
 * label shows the same sum.
 */
package com.calnolix.apps.iemaker.base;

import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.xml.LoadListener;
import com.calnolix.apps.iemaker.base.xml.TimelineLoader;

import java.util.ArrayList;

class PlaybackCallbackImpl implements LoadListener{
	
    final PlaybackActivity activity;

    PlaybackCallbackImpl (PlaybackActivity controller){
    	activity = controller;
    }
    	
	@Override
	public void onLoaded(TimelineLoader loader, String name, boolean success) {
		if(success && !activity.isFinishing()){
	    	activity.tracks = loader.getMedia();
	    	activity.pages = loader.getSections();
			if(activity.player != null){
    				activity.player.loadWithProgress(activity.touchView, activity.coursePath, activity.tracks, activity.pages, activity.screenWidth, activity.screenHeight, activity.progressBar);
			}  	       	
	       	
	    	if(activity.seekBar != null && activity.tracks != null && activity.tracks.size() > 0){
	    		int trackCount = activity.tracks.size();
	           	int duration = 0;
	        	long startTime = 0;
	        	for(int i=0; i < (int)trackCount; i++){
	        		FileInfo section = (FileInfo) activity.tracks.get(i);
	        		// Each track's position field is added to the total; tracks with 1000 and 2500
	        		// give a seek bar maximum of 3500.
	        		duration += section.position;
	        	}

	           	// Sections are rebuilt from the pages and tracks just loaded, before their start
	           	// times are read.
	           	activity.sections = activity.buildSections(activity.pages, activity.tracks);

	    		// times stays null when buildSections returns null or an empty list, and
	    		// setMaxAndMarks then receives null for the marks.
	    		ArrayList<Long> times = null;
	    		if(activity.sections != null && activity.sections.size() > 0){
	    			times = new ArrayList<Long>();
	    			for(int k=0; k < activity.sections.size(); k++){
	    				StrokeInfo section = (StrokeInfo) activity.sections.get(k);
	    				startTime = section.startTime;
	    				times.add(startTime);
	    			}
	    		}
	    		activity.seekBar.setMaxAndMarks(duration, times);

	    		activity.totalTimeText.setText(BaseUtils.formatDuration((int)duration));
	       	}   	
		}	
	}		
}
