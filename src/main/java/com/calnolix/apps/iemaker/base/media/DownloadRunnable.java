/*
 * Runs off the main thread to download the course index into the loader's courseIndexPath. It then
 * posts the success runnable to the loader's handler, or posts the failure runnable when an error
 * listener exists.
 */
package com.calnolix.apps.iemaker.base.media;

import java.io.File;

class DownloadRunnable implements Runnable {
    final OnlineResourceLoader loader;

    final String url;

    DownloadRunnable(OnlineResourceLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        boolean success = loader.downloadFile(url, new File(loader.courseIndexPath));
        if (success && new File(loader.courseIndexPath).exists()) {
            loader.handler.post(new DownloadSuccessRunnable(this));
        }
        else {
            if (loader.errorListener != null)
                loader.handler.post(new DownloadFailRunnable(this));
        }       
    }
}
