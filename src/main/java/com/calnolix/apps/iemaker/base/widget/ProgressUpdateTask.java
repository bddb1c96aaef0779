/*
 * Runnable posted by ProgressTimerTask that stops the dialog's playback on the handler's thread.
 */
package com.calnolix.apps.iemaker.base.widget;

class ProgressUpdateTask implements Runnable{
	
	final ProgressTimerTask task;
	
	ProgressUpdateTask(ProgressTimerTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.dialog.stopPlayback();
	}

}
