/*
 * Receives each cached section's index and whether caching it succeeded; CacheTask delivers these
 * calls on the main thread.
 */
package com.calnolix.apps.iemaker.base.media;

public interface ProgressListener {
    void onProgress(int index, boolean success);
}
