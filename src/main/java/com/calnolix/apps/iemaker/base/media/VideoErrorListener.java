/*
 * On a video error, keeps the audio going by starting the audio player if it is stopped, then
 * returns false, leaving the error unhandled.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final AudioVideoSetupRunnable setup;

    VideoErrorListener(AudioVideoSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean consumed = false;
        
        if (!setup.playback.audioPlayer.isPlaying()) {
            setup.playback.audioPlayer.start();
        }
            
        return consumed;
    }
}
