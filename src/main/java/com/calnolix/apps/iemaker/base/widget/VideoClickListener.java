/*
 * Click handler for the dialog's video view: a tap pauses the video while it plays and does
 * nothing when it is already paused or stopped.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;
import android.widget.VideoView;

class VideoClickListener implements View.OnClickListener{
	
	final VideoSetupTask task;
	
	VideoClickListener(VideoSetupTask task)
    {
	     super();
	     this.task = task;
    }
	
  @Override
  public void onClick(View v)
  {
      VideoView videoView = (VideoView) v;
      if(task.dialog.videoView.isPlaying())
      {
    	  task.dialog.videoView.pause();
      }
  }
}
