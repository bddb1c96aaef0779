package com.calnolix.apps.iemaker.base.media;

import android.net.Uri;

import java.io.IOException;

/**
 * Sets the data source of the main audio track and prepares it on this thread; the player's
 * listeners take over once it is prepared.
 */
class AudioPrepareTask implements Runnable {
    final PlaybackController playback;
    final Uri uri;

    AudioPrepareTask(PlaybackController playbackController, Uri uri) {
        playback = playbackController;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            playback.audioPlayer.setDataSource(playback.context, uri);
            playback.audioPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
