/*
 * Each callback names its file by path, so one listener can follow several downloads.
 */
package com.mitaro.common.task;

/**
 * Progress of one file download; progress is a percentage.
 */
public interface DownloadListener {
    void onDownloadStart(String path);

    void onDownloadProgress(String path, int progress);

    void onDownloadFinish(String path);
}
