/*
 * Creates the dialog's video view inside the container on the first run, then sets the path,
 * registers completion and click listeners, and starts playback. A later run reuses the existing
 * view with the new path and new listeners.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class VideoSetupTask implements Runnable{

	Context context = null;
	RelativeLayout container = null;
	final String videoPath;
	final VideoAudioPlayDialog dialog;

	
	public VideoSetupTask(VideoAudioPlayDialog dialog, final String videoPath, Context context, RelativeLayout container)
	{
		super();
		this.dialog = dialog;
        this.videoPath = videoPath;
        this.context = context;
        this.container = container;
	}

	@Override
	public void run()
	{
        if(dialog.videoView == null){
            dialog.attachVideoView(container);
        }
        dialog.videoView.setVideoPath(videoPath);
        dialog.videoView.setOnCompletionListener(new VideoCompletionListener(this));  
        dialog.videoView.setOnClickListener(new VideoClickListener(this));
        dialog.videoView.start();
	}
}
