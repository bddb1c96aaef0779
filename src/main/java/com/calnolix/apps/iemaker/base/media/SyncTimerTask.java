/*
 * Timer task that advances the controller's action index to each recorded action that is now due.
 * It posts each one to the handler so that the action executes on the handler's thread.
 */
package com.calnolix.apps.iemaker.base.media;

import com.calnolix.apps.iemaker.base.data.RecordEntry;

import java.util.Timer;
import java.util.TimerTask;

class SyncTimerTask extends TimerTask {
	final PlaybackController playback;
    String pageKey = null;
    Timer timer = null;

    public SyncTimerTask(PlaybackController playbackController, String pageKey, Timer timer) {
    	playback = playbackController;
    	this.pageKey  = pageKey;
    	this.timer = timer;
    }
    
    @Override
    public void run() {
		int index = playback.findNextActionIndex(pageKey);

		while (playback.actionList != null && index > playback.actionIndex) {
			// An entry without a pageId stops syncing: the timer is cancelled, and the
			// controller's timer field is cleared only if it still refers to this timer.
			if (((RecordEntry) playback.actionList.get(index)).pageId != null) {
				playback.actionIndex = index;
				playback.handler.post(new PostSyncRunnable(this, index));
				index = playback.findNextActionIndex(pageKey);
			}
			else {
				if (timer != null) {
					timer.cancel();
					if (timer == playback.timer) {
						playback.timer = null;
					}
					timer = null;
				}
				break;
			}
		}
    }
}
