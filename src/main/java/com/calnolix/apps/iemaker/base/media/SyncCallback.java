package com.calnolix.apps.iemaker.base.media;

/**
 * Receives page syncs from PlaybackController while playback runs.
 */
public interface SyncCallback {
    /**
     * Called when playback syncs to the page specified by pageId.
     * 
     * @param boardView Controller which is synced
     * @param pageId Identification string of the page.
     */
	public void onComplete(PlaybackController boardView, String pageId);
}
