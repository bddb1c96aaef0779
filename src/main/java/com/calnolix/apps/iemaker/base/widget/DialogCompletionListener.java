/*
 * Stops the dialog's playback when the media player reports that its media has ended, using the
 * dialog given at construction.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

class DialogCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoAudioPlayDialog dialog;
	
	DialogCompletionListener(VideoAudioPlayDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		dialog.stopPlayback();
	}
}
