/*
 * Handles the end of preparation for a VideoPlayView's player. It marks the view's state as 2,
 * enables pausing and seeking, forwards the event to the view's own prepared listener, records the
 * video size, applies any pending seek and fixes the surface to that size. Playback starts when
 * the target state is 3, either once sarNum and sarDen equal the width and height or at once when
 * the size is still 0.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
	
	final VideoPlayView view;
	
	VideoPreparedListener(VideoPlayView view)
	{
		super();
		this.view = view;
	}

    @Override
    public void onPrepared(MediaPlayer mp)
    {
    	view.currentState = 2;

        view.canPause = view.canSeekBack = view.canSeekForward = true;

        if (view.preparedListener != null) {
        	view.preparedListener.onPrepared(view.mediaPlayer);
        }

        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();

        int seekToPosition = view.seekWhenReady;
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) {
        	view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);

            if (view.sarNum == view.videoWidth && view.sarDen == view.videoHeight) {
                if (view.targetState == 3) {
                	view.start();
                    if (view.mediaController != null) {
                    	view.mediaController.show();
                    }
                } else if (!view.isPlaying() &&
                        (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                	// A timeout of 0 keeps the controller visible until it is hidden explicitly.
                	if(view.mediaController != null)
                		view.mediaController.showWithTimeout(0);
                }
            }
        } else {
            // video size not known yet
            if (view.targetState == 3) {
            	view.start();
            }
        }
    }

}
