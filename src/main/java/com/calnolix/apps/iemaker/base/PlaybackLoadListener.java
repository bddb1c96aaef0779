/*
 * Reacts to load progress of a course, one section index at a time. When section 0 loads
 * successfully, it records the first section's cached thumbnail path and then either builds and
 * broadcasts a new course property or broadcasts only the updated thumbnail. The first callback
 * that arrives while no player exists creates the PlaybackController, wires it to the activity's
 * views and listeners, and starts loading. Later callbacks whose index matches the activity's
 * pending currentSection make the player seek there.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

import com.calnolix.apps.iemaker.base.data.NormalProperty;
import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.media.PlaybackController;
import com.calnolix.apps.iemaker.base.media.ProgressListener;

class PlaybackLoadListener implements ProgressListener{
	
    final PlaybackActivity activity;
    
    /**
     * path and position hold the source passed to the constructor or to setSource.
     */
    String path = null;
    int position = -1;
    
    public PlaybackLoadListener(PlaybackActivity controller, String url, int index) {
		activity = controller;

		path = url;
		position = index;
	}
    
	/*
	 * 加载进度通知：首段就绪时更新课件缩略图，并启动或继续播放
	 */
	@Override
	public void onProgress(int type, boolean success) {

		// type is the index of the section whose load progressed; for section 0, its text is
		// looked up in the online cache to get the thumbnail path.
		if(type == 0 && success){
			if(activity.sections != null && activity.sections.size() > 0) {
				StrokeInfo stroke = (StrokeInfo) activity.sections.get(0);
				activity.thumbPath = activity.onlineCache.getCachedPath(stroke.text);
				// The property is built only once; updateTime takes totalDuration only when that
				// is above zero, and time is the current wall-clock time in milliseconds.
				if(activity.courseProperty == null) {
					activity.courseProperty = new NormalProperty();
					activity.courseProperty.title = activity.coursePath;
					activity.courseProperty.name = activity.fileName;
					if(activity.totalDuration > 0) {
						activity.courseProperty.updateTime = activity.totalDuration;
					}
					activity.courseProperty.time =System.currentTimeMillis();
					activity.courseProperty.description = activity.thumbPath;
					activity.sendCoursePropertyBroadcast(activity.courseProperty);
				}else {
					// When a property already exists, only its description changes, and a
					// thumbnail broadcast is sent instead of the full property broadcast.
					activity.courseProperty.description = activity.thumbPath; 
					activity.sendCourseThumbBroadcast(activity.coursePath,activity.thumbPath);
				}
			}			
		}
		
		// This branch runs on any callback, whatever its type or success, as long as no player
		// exists, so the first progress report starts playback.
		if(activity.player == null && !activity.isFinishing()){
		    BaseUtils.log("PlaybackActivity", "start playback");
			// The seek bar, time views, play button and listeners are all attached before
			// loadWithProgress is called.
			activity.player = new PlaybackController(activity, activity.handler);
	        activity.player.setUrlResolver(activity.pageRequestListener);
			
			activity.player.setSeekBar(activity.seekBar);
			activity.player.setTimeViews(activity.timeText, activity.totalTimeText);
			activity.player.setPlayButton(activity.playButton);
			activity.player.setPageListener(activity.playbackFinishListener);

			activity.player.loadWithProgress(activity.touchView, activity.coursePath, activity.tracks, activity.pages, activity.screenWidth, activity.screenHeight, activity.progressBar);
		}else if(activity.currentSection == type && !activity.isFinishing()){
	    	
	    	if(activity.progressBar != null) {
	    		BaseUtils.log("onCacheProgress","mProgress gone 748");  
	    		activity.progressBar.setVisibility(View.GONE);  
	    	}		
			StrokeInfo stroke = (StrokeInfo) activity.sections.get(type);
			activity.player.seekAction(stroke.penIndex, stroke.endTime, stroke.count);
			// Setting currentSection to -1 clears the pending request, so a later report for the
			// same index does not seek again.
			activity.currentSection = -1;
		}
	}
		
	public void setSource(String url, int index){
		path = url;
		position = index;
	}
}
