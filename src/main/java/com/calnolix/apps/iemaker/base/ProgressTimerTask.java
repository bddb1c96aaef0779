/*
 * Runs on the timer's thread: it cancels the activity's hide timer, then posts a RefreshRunnable
 * so the bars are hidden on the UI thread.
 */
package com.calnolix.apps.iemaker.base;

import java.util.TimerTask;

/*
 * 定时器，隐藏play/review
 */
class ProgressTimerTask extends TimerTask{
	
    final PlaybackActivity activity;

    ProgressTimerTask(PlaybackActivity controller){
    	activity = controller;
    }
    
	@Override
	public void run() {
    	activity.cancelHideTimer();
    	activity.runOnUiThread(new RefreshRunnable(this));
	}
	
}
