/*
 * Once an online course has been fetched, starts parsing its index at the given path with a new
 * loader. The result goes to the activity's online index listener, unless the activity is already
 * finishing.
 */
package com.calnolix.apps.iemaker.base;

import com.calnolix.apps.iemaker.base.media.CourseListener;
import com.calnolix.apps.iemaker.base.xml.TimelineLoader;

class OnlineLoadHandler implements CourseListener {
	final PlaybackActivity activity;

	 OnlineLoadHandler(PlaybackActivity activity) {
		this.activity = activity;
	}

	public void onCourseLoaded(String fileId, String path){

		if(!activity.isFinishing()){

			activity.indexLoader = new TimelineLoader(activity, activity.handler);
			activity.indexLoader.load(path, activity.onlineIndexListener);
		}

	}

}
