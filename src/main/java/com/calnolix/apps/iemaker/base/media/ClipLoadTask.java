package com.calnolix.apps.iemaker.base.media;

import android.net.Uri;

import java.io.IOException;

/**
 * Sets the data source of an inserted audio clip and prepares it on this thread; the player's
 * listeners take over once it is prepared.
 */
class ClipLoadTask implements Runnable {
    final PlaybackController playback;
    final Uri uri;

    ClipLoadTask(PlaybackController playbackController, Uri uri) {
        playback = playbackController;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            playback.clipPlayer.setDataSource(playback.context, uri);
            playback.clipPlayer.prepare();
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
