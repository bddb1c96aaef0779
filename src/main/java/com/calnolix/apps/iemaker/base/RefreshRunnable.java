/*
 * Posted to the UI thread by ProgressTimerTask; it hides the activity's bars.
 */
package com.calnolix.apps.iemaker.base;

class RefreshRunnable implements Runnable{
	
    final ProgressTimerTask timerTask;

    RefreshRunnable(ProgressTimerTask task){
    	timerTask = task;
    }

	@Override
	public void run() {
		timerTask.activity.hideBars();
	}	
	
}
