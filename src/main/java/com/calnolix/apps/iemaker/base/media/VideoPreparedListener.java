/*
 * Starts the shared audio player once the video is prepared, unless it is already playing, so that
 * audio and video begin together.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioVideoSetupRunnable setup;

    VideoPreparedListener(AudioVideoSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!setup.playback.audioPlayer.isPlaying())
            setup.playback.audioPlayer.start();
    }
}
