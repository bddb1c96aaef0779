/*
 * Adds nothing to ClipLoadTask, so it loads clipPlayer the same way; only its type differs for
 * callers.
 */
package com.calnolix.apps.iemaker.base.media;

import android.net.Uri;

/**
 * Sets the data source of an inserted audio clip played alongside (preview mode) and prepares it
 * on this thread; the player's listeners take over once it is prepared.
 */
class ClipPrepareTask extends ClipLoadTask {
    ClipPrepareTask(PlaybackController playbackController, Uri uri) {
        super(playbackController, uri);
    }
}
