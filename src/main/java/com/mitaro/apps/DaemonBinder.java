/*
 * Binder-side implementation of IDaemonService that forwards calls to the DownloadManager held by
 * DaemonService. setHeartbeat and startTask create that manager on first use and attach the
 * service's Handler to it. Until a manager exists, the query methods return false or null.
 */
package com.mitaro.apps;

import android.os.ResultReceiver;

import com.mitaro.apps.task.DownloadManager;

class DaemonBinder extends DaemonStub {
    final DaemonService service;

    DaemonBinder(DaemonService srv) {
        service = srv;
    }

    @Override
    public void setHeartbeat(int interval) {
        if(service.daemon == null) {
            service.daemon = new DownloadManager(service);
            service.daemon.setHandler(service.handler);
        }
        // The interval is passed on unchanged to setIcon.
        service.daemon.setIcon(interval);
    }

    @Override
    public boolean isRunning() {
        return service.daemon != null? service.daemon.isDownloading() : false;
    }

    @Override
    public boolean startTask(String url, String zipPath, ResultReceiver receiver) {
        if(service.daemon == null) {
            service.daemon = new DownloadManager(service);
            service.daemon.setHandler(service.handler);
        }
        return service.daemon.download(url, zipPath, receiver);
    }

    @Override
    public String getStatus() {
        return service.daemon != null? service.daemon.getUrl() : null;
    }

    @Override
    public String getDetails() {
        return service.daemon != null? service.daemon.getPath() : null;
    }

}
