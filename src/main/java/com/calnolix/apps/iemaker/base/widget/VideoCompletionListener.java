/*
 * When the video finishes, stops the dialog's playback through the setup task's dialog and logs
 * the completion; VideoSetupTask registers a new one on each run.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

import com.calnolix.apps.iemaker.base.BaseUtils;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VideoSetupTask task;
	
	   VideoCompletionListener(VideoSetupTask task)
	    {
		     super();
		     this.task = task;
	    }
	@Override
	public void onCompletion(MediaPlayer arg0)
	{
		task.dialog.stopPlayback();
        BaseUtils.log("SlideActivity", "mVideoView onCompletion");    			
	}
}
