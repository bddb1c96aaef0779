/*
 * Resolves a media path for a record during online playback by asking the cache. On a cache miss
 * it pauses the whiteboard audio, shows the spinner and restarts caching from the section built
 * from that record.
 */
package com.calnolix.apps.iemaker.base;

import android.view.View;

import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.media.PathResolver;

class PageRequestHandler implements PathResolver {
	final PlaybackActivity activity;

	PageRequestHandler(PlaybackActivity activity){
		this.activity = activity;
	}

	public String resolvePath(int recordId, String mediaPath){

		// In offline playback, or on a cache miss, null is returned.
		String path = null;

		if(activity.onlineCache != null){

			path = activity.onlineCache.getCachedPath(mediaPath);

			if(path == null){

				if(activity.player != null){
					activity.player.pauseWhiteboardAudio();

					if(activity.progressBar != null && activity.progressBar.getVisibility() != View.VISIBLE)
				 		activity.progressBar.setVisibility(View.VISIBLE);
				}
				
				for(int i = 0; i < activity.sections.size(); i ++){
					// Sections store their record index in count, so this finds the section built
					// from recordId; if nothing matches, caching is left untouched.
					if(((StrokeInfo)activity.sections.get(i)).count == recordId){

						activity.currentSection = i;

						activity.onlineCache.startCaching(activity.currentSection);

						break;
					}
				}
			}
		}

		return path;
	}

}
