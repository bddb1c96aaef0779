/*
 * Posted to the main thread after a failed course index download. It passes type 0 and the
 * invalid-course message string to the loader's error listener.
 */
package com.calnolix.apps.iemaker.base.media;

class DownloadFailRunnable implements Runnable {
    final DownloadRunnable download;

    DownloadFailRunnable(DownloadRunnable d) {
        this.download = d;
    }

    @Override
    public void run() {
        download.loader.errorListener.onMessage(0, download.loader.context.getString(OnlineResourceLoader.invalidCourseMessage));
    }
}
