/*
 * Copies the player's current video size into the VideoPlayView and resizes its surface to match;
 * when either dimension is 0 the fields are updated but the surface is left unchanged.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener{
	
	final VideoPlayView view;
	
	VideoSizeListener(VideoPlayView view)
	{
		super();
		this.view = view;
	}
	
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	view.videoWidth = mp.getVideoWidth();
    	view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0)
        {
        	view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
        }
    }

}
