/*
 * Variant of AudioPrepareTask whose only change is the target player: the inherited run() loads
 * and prepares clipPlayer instead of audioPlayer.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Sets the data source of an inserted audio clip and prepares it on this thread; the player's
 * listeners take over once it is prepared.
 */
class ClipLoadTask extends AudioPrepareTask {
    ClipLoadTask(PlaybackController playbackController, Uri uri) {
        super(playbackController, uri);
    }

    @Override
    MediaPlayer player() {
        return playback.clipPlayer;
    }
}
