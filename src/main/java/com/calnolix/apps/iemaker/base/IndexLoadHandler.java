/*
 * Receives the parsed course index for online playback and fills the activity's tracks and pages
 * from it. When a seek bar exists and there is at least one track, it sums the track lengths into
 * the total duration, refreshes and broadcasts the course property, builds the sections and puts
 * their start times on the seek bar as marks. It then hands the index to the player if one exists.
 * When an online loader exists, it starts caching sections from the first track and reports
 * progress through a tracker that is reused across loads.
 */
package com.calnolix.apps.iemaker.base;

import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.iemaker.base.data.NormalProperty;
import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.xml.LoadListener;
import com.calnolix.apps.iemaker.base.xml.TimelineLoader;

import java.util.ArrayList;

class IndexLoadHandler implements LoadListener {
	final PlaybackActivity activity;

	 IndexLoadHandler(PlaybackActivity activity){
	 	this.activity = activity;
	 }

	public void onLoaded(TimelineLoader loader, String path, boolean success){
		// Nothing is done when loading failed or the activity is already closing, so no views or
		// player are touched after finish.
		if(success && !activity.isFinishing()){

			activity.tracks = loader.getMedia();
			activity.pages  = loader.getSections();

			if(activity.seekBar != null && activity.tracks != null && activity.tracks.size() > 0){
				activity.totalDuration = 0;
				for(int i = 0; i < activity.tracks.size(); i ++){
					// Each track's position field counts as its length; for example, tracks of
					// 60000 and 30000 give a total of 90000.
					activity.totalDuration += ((FileInfo) activity.tracks.get(i)).position;
				}

				if(activity.courseProperty == null){
					activity.courseProperty = new NormalProperty();
					activity.courseProperty.title = activity.coursePath;
					activity.courseProperty.name = activity.fileName;
					activity.courseProperty.time = System.currentTimeMillis();
				}
				// The time is reset even for an existing property, while updateTime carries the
				// total duration rather than a timestamp.
				activity.courseProperty.time = System.currentTimeMillis();
				activity.courseProperty.updateTime = activity.totalDuration;
				activity.sendCoursePropertyBroadcast(activity.courseProperty);
				
				
				//计算playsections
				activity.sections = activity.buildSections(activity.pages, activity.tracks);
				// Marks stay null when no sections were built, so the seek bar then gets its
				// maximum but no marks.
				ArrayList marks = null;
				if (activity.sections != null && activity.sections.size() > 0) {
					marks = new ArrayList();
					for (int i = 0; i < activity.sections.size(); i++) {
						marks.add(new Long(((StrokeInfo) activity.sections.get(i)).startTime));
					}
				}

				activity.seekBar.setMaxAndMarks(activity.totalDuration, marks);
				activity.totalTimeText.setText(BaseUtils.formatDuration(activity.totalDuration));
			}

			if(activity.player != null){
				activity.player.load(
					activity.touchView, 
					activity.coursePath, 
					activity.tracks,
					activity.pages,
					activity.screenWidth,
					activity.screenHeight);
			}

			// Online only, and only with a track. Caching starts from the first track; the
			// progress tracker is reused with a new source.
			if(activity.onlineCache != null && activity.tracks != null && activity.tracks.size() > 0){
				FileInfo f = (FileInfo) activity.tracks.get(0);

				if(activity.progressTracker == null){
					activity.progressTracker = new PlaybackLoadListener(activity, f.path, -1);
				}else{
					activity.progressTracker.setSource(f.path, -1);
				}
				// Caching is driven by the sections built above, which are null when the index had
				// no matching records.
				activity.onlineCache.cacheSections(activity.sections, activity.progressTracker);
			}
		}
	}

}
