/*
 * On a setup video error, resumes audio with -1 for both the time and the action index, and
 * returns false, leaving the error unhandled.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class SetupErrorListener implements MediaPlayer.OnErrorListener {
    final VideoSetupRunnable setup;

    SetupErrorListener(VideoSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setup.playback.resumeAudio(-1, -1);
        return false;
    }
}
