/*
 * Once the clip player is prepared, hides the progress bar, seeks to the start position when it is
 * positive, and starts the clip.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.view.View;

class AudioPreparedHideListener implements MediaPlayer.OnPreparedListener {
    final PlaybackController playback;

    final int startPosition;

    AudioPreparedHideListener(PlaybackController playbackController,int position) {
    	playback = playbackController;
        startPosition = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playback.progressBar != null)
            playback.progressBar.setVisibility(View.GONE);

        // A start position of 0 or less plays from the beginning, and no check against the clip's
        // duration is made.
        if (startPosition > 0)
            playback.clipPlayer.seekTo(startPosition);
        playback.clipPlayer.start();
    }
}
