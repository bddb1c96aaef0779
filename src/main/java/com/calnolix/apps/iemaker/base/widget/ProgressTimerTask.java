/*
 * Timer step that advances the dialog's startPosition by 500 on each run, capped at savedPosition;
 * once they are equal it stops the timer and posts a playback stop to the dialog's handler.
 */
package com.calnolix.apps.iemaker.base.widget;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	final VideoAudioPlayDialog dialog;
	
	ProgressTimerTask(VideoAudioPlayDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		if(dialog.startPosition < dialog.savedPosition){
			dialog.startPosition +=500;
			if(dialog.startPosition >dialog.savedPosition)
				dialog.startPosition = dialog.savedPosition;
		}
		else{
			dialog.stopProgressTimer();
			dialog.handler.post(new ProgressUpdateTask(this));
		}
	}
}
