package com.calnolix.apps.iemaker.base.media;

/**
 * Runs on the loader's handler; courseListener is non-null, since loadCourse requires it.
 */
class DownloadSuccessRunnable implements Runnable {
    final DownloadRunnable download;

    DownloadSuccessRunnable(DownloadRunnable d) {
        this.download = d;
    }

    @Override
    public void run() {
        // Continue application flow when course index has been
        // downloaded to local path.
        download.loader.courseListener.onCourseLoaded(download.loader.courseCacheDir, download.loader.courseIndexPath);
    }
}
