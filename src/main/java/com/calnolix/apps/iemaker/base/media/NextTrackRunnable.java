/*
 * Posted by AudioCompletionListener to start the next audio track in the list from position 0.
 */
package com.calnolix.apps.iemaker.base.media;

class NextTrackRunnable implements Runnable {
    final AudioCompletionListener listener;

    NextTrackRunnable(AudioCompletionListener l) {
        this.listener = l;
    }

    @Override
    public void run() {
        listener.playback.playAudioAt(listener.playback.audioIndex + 1, 0);
    }
}
