/*
 * Removes the current video view from the controller's touch view and clears the field so that the
 * view is no longer referenced.
 */
package com.calnolix.apps.iemaker.base.media;

class RemoveVideoRunnable implements Runnable {
    final PlaybackController playback;

    RemoveVideoRunnable(PlaybackController pb) {
    	playback = pb;
    }

    @Override
    public void run() {
        playback.getTouchView().removeView(playback.videoView);
        playback.videoView = null;
    }
}
