/*
 * Sets the controller's title view text to the formatted millisecond duration, and does nothing
 * when there is no title view.
 */
package com.calnolix.apps.iemaker.base.media;

import com.calnolix.apps.iemaker.base.BaseUtils;

class TextUpdateRunnable implements Runnable {
    final PlaybackController playback;

    final int millis;

    TextUpdateRunnable(PlaybackController playbackController, int millis) {
    	playback = playbackController;
        this.millis = millis;
    }

    @Override
    public void run() {
        if (playback.titleView != null)
            playback.titleView.setText(BaseUtils.formatDuration(millis));
    }
}
