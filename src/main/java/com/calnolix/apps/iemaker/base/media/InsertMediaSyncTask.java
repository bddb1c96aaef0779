/*
 * Timer task that runs through the controller every action whose time has been reached since the
 * last tick, in increasing index order. It only runs while a video view or clip player exists and
 * actions are pending.
 */
package com.calnolix.apps.iemaker.base.media;

import com.calnolix.apps.iemaker.base.BaseUtils;

import java.util.Timer;
import java.util.TimerTask;

class InsertMediaSyncTask extends TimerTask {
	final PlaybackController playback;
    Timer timer = null;
    int startTime = 0;

    public InsertMediaSyncTask(PlaybackController playbackController, Timer timer, int startTime) {
        playback = playbackController;
        this.timer = timer;
        this.startTime = startTime;
    }
    
    @Override
    public void run() {
        if ((playback.videoView != null || playback.clipPlayer != null) && playback.pendingActions != null
                && playback.pendingActions.size() > 0) {
            int actionIndex = playback.findPlayingIndex(this.startTime, playback.maxActionReached);
            // maxActionReached is advanced before runAction, so the next lookup starts past the
            // action just run. The loop ends when findPlayingIndex returns nothing beyond
            // maxActionReached.
            while (actionIndex > playback.maxActionReached) {
                BaseUtils.log("InsertMediaPlayingSyncTimerTask", "Timer action index =" + actionIndex);
                playback.maxActionReached = actionIndex;
                playback.runAction(actionIndex);
                actionIndex = playback.findPlayingIndex(this.startTime, playback.maxActionReached);
            }           
        }
    }
};
