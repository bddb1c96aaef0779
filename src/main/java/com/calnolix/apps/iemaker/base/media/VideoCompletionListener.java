/*
 * When the video finishes, hides its media controller and stops the video through the controller,
 * leaving the audio player untouched.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.widget.MediaController;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioVideoSetupRunnable setup;

    final MediaController controller;

    VideoCompletionListener(AudioVideoSetupRunnable setupRunnable, MediaController mediaController) {
        setup = setupRunnable;
        controller = mediaController;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controller.hide();
        setup.playback.stopVideo();
    }
}
