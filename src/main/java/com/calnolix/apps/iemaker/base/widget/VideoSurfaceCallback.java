/*
 * Ties the video view's player to the life of its surface. Creation stores the holder and opens
 * the video, a size change starts playback when it is wanted, and destruction drops the holder and
 * releases the player.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    final VideoPlayView          view;
    VideoSurfaceCallback(VideoPlayView v) {
        view = v;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        view.sarNum = w;
        view.sarDen = h;

        // 3: playing
        final boolean isValidState = (view.targetState == 3);
        // Playback starts only when the surface matches the video size and the target state is
        // playing; e.g. a 1280x720 video waits for a 1280x720 surface.
        final boolean hasValidSize = (view.videoWidth == w && view.videoHeight == h);
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek position is applied before start, and 0 means none.
            if (view.seekWhenReady != 0) {
                view.seekTo(view.seekWhenReady);
            }
            view.start();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        view.surfaceHolder = null;
        if (view.mediaController != null) view.mediaController.hide();
        view.releaseMediaPlayer(true);
    }
}
