/*
 * On a player error, hides the progress bar and returns false, which MediaPlayer treats as an
 * unhandled error.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.view.View;

class PlayerErrorHideListener implements MediaPlayer.OnErrorListener {
    final PlaybackController playback;

    PlayerErrorHideListener(PlaybackController playbackController) {
    	playback = playbackController;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean result = false;
        
        if (playback.progressBar != null)
            playback.progressBar.setVisibility(View.GONE);

        return result;
    }
}
