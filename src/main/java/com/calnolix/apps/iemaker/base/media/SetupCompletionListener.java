/*
 * When the setup video finishes, tries to run the next pending action. If none runs, it stops the
 * video and the timer and resumes audio at the last pending action's record time and index.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class SetupCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoSetupRunnable setup;

    SetupCompletionListener(VideoSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!setup.playback.runAction(setup.playback.maxActionReached + 1)) {
            setup.playback.stopVideo();
            setup.playback.cancelTimer();
            PlaybackAction lastAction = (PlaybackAction) setup.playback.pendingActions.get(setup.playback.pendingActions.size() - 1);
            setup.playback.resumeAudio(lastAction.recordTime, lastAction.actionIndex);
        }
    }
}
