/*
 * When playback ends, marks the video view's current and target states as completed, shows its
 * media controller and forwards the event to the view's own completion listener.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayView          view;
    VideoPlayCompletionListener(VideoPlayView v) {
        view = v;
    }
    
    public void onCompletion(MediaPlayer mp) {
        // 5: playback completed
        view.currentState = 5;
        // Setting the target to 5 as well keeps a later surface change from starting playback,
        // since VideoSurfaceCallback starts only for target 3.
        view.targetState = 5;
        if (view.mediaController != null) {
            view.mediaController.show();
        }
        if (view.completionListener != null) {
            view.completionListener.onCompletion(view.mediaPlayer);
        }
    }
}
