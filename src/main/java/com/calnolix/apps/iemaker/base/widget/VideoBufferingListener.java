/*
 * Stores the player's latest reported buffering percentage in the video view's bufferPercentage
 * field.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    final VideoPlayView          view;
    VideoBufferingListener(VideoPlayView v) {
        view = v;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
