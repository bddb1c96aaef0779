/*
 * When playback finishes, tries to run the next pending action. If none runs, it stops audio and
 * the timer and resumes audio from the last pending action.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackController playback;

    PlaylistCompletionListener(PlaybackController playbackController) {
    	playback = playbackController;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!playback.runAction(playback.maxActionReached + 1)) {
            playback.stopAudio();
            playback.cancelTimer();
            // pendingActions must be non-empty here, or get(size - 1) throws.
            PlaybackAction lastAction = (PlaybackAction) playback.pendingActions.get(playback.pendingActions.size() - 1);
            playback.resumeAudio(lastAction.recordTime, lastAction.actionIndex);
        }
    }
}
