/*
 * Once the setup video is prepared, starts the controller's sync timer with 0, so timing begins
 * only when the video can play.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class SetupPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoSetupRunnable setup;

    SetupPreparedListener(VideoSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setup.playback.startSyncTimer(0);
    }
}
