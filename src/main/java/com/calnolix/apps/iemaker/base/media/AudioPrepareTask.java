/*
 * Background task that loads the main audio track from uri into the controller's audioPlayer,
 * using the controller's context. Subclasses override player() to load a different MediaPlayer
 * with the same run().
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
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

    /**
     * Hook that run() reads twice, so an override must return the same player both times.
     */
    MediaPlayer player() {
        return playback.audioPlayer;
    }

    @Override
    public void run() {
        // A failure only prints the stack trace; the player is left unprepared and no caller is
        // told.
        try {
            player().setDataSource(playback.context, uri);
            player().prepare();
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
