/*
 * Runs one file download at a time and mirrors its progress in a single status-bar notification.
 * startDownload, reached through download, resets state, starts a DownloadTask and marks the
 * manager busy. The task calls back into this object as its DownloadListener: onDownloadStart
 * builds and shows the notification, onDownloadProgress advances its bar, and onDownloadFinish
 * removes it and forwards the url and path to the optional listener and ResultReceiver. The task
 * then calls reset on success or handleFailure on an empty result; either one clears the busy flag
 * so that another download can start.
 */
package com.mitaro.apps.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calnolix.apps.lib.resource.LibLayouts;
import com.calnolix.apps.lib.resource.LibStrings;
import com.calnolix.apps.lib.resource.ViewIds;
import com.mitaro.common.task.DownloadListener;
import com.mitaro.common.util.PathUtils;

public class DownloadManager implements DownloadListener {
    
    private static final String TAG = DownloadManager.class.getSimpleName();
    
    private Handler handler;
    
    private String url;
    private String path;
    
    private Context context;
    
    /**
     * Set true only in startDownload and cleared only by reset, so a second download is refused
     * until the first ends.
     */
    private boolean downloading = false;
    
    /**
     * Derived from the class's canonical name, so every notify and cancel call targets the same
     * notification slot.
     */
    private static final int NOTIFICATION_ID = DownloadManager.class.getCanonicalName().hashCode();
    
    /**
     * Built from the same expression as NOTIFICATION_ID, so the two values are equal; it is sent
     * as the result code in onDownloadFinish.
     */
    public static final int RESULT_CODE = DownloadManager.class.getCanonicalName().hashCode();
    
    /**
     * Highest percentage shown so far; reset sets it back to 0 so the bar only moves forward
     * within one download.
     */
    private int progress = 0;
    
    private Notification notification;
    
    private DownloadListener listener;
    
    /**
     * A value of 0 or below means no icon was chosen; showNotification then stores the platform
     * download icon here.
     */
    private int iconRes;
    
    private ResultReceiver receiver;
    
    public DownloadManager(Context context) {
        this.context = context;
    }
    
    private void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
    
    private void updateProgress(int progress) {
        // Only a larger value redraws the bar. For example, reports of 10, 10, 5 and 20 cause
        // notify calls for 10 and 20 only. The notification must already exist, so onDownloadStart
        // has to come first.
        if (progress > this.progress) {
            this.progress = progress;
            // The maximum is 100, so progress is read as a percentage.
            notification.contentView.setProgressBar(ViewIds.notify_progress, 100, this.progress, false);
            NotificationManager manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void showNotification(String name) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title shows only the file name taken from the path.
        name = PathUtils.getFileName(name);
        context.getString(LibStrings.lib_downloading_file_prompt, name);
        // Built once per download; reset nulls it, so each new download gets fresh views and a
        // fresh timestamp.
        if (notification == null) {
            RemoteViews view = new RemoteViews(context.getPackageName(), LibLayouts.lib_notification_progress);
            // An empty Intent is wrapped only so that the notification has a content intent;
            // FLAG_AUTO_CANCEL below removes the notification when it is tapped.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification();
            // The default icon is written back into iconRes, so later downloads reuse it without
            // checking again.
            if (iconRes <= 0) {
                iconRes = android.R.drawable.stat_sys_download;
            }
            notification.icon = iconRes;
            notification.contentView = view;
            notification.when = System.currentTimeMillis();
            notification.contentIntent = pendingIntent;
            notification.tickerText = context.getString(LibStrings.lib_download_file_ticker_text);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        notification.contentView.setImageViewResource(ViewIds.notify_ico, iconRes);
        notification.contentView.setTextViewText(ViewIds.notify_title, 
                    context.getString(LibStrings.lib_downloading_file, name));
        // Each start redraws the bar at 0.
        notification.contentView.setProgressBar(ViewIds.notify_progress, 100, 0, false);
        manager.notify(NOTIFICATION_ID, notification);
    }
    
    /**
     * Clears every per-download field; after this runs, getUrl and getPath return null and a new
     * download may start.
     */
    final void reset() {
        this.downloading = false;
        this.url = null;
        this.path = null;
        this.listener = null;
        this.receiver = null;
        this.notification = null;
        this.progress = 0;
    }
    
    /**
     * The notification is cancelled and the state reset before the toast, so the manager is free
     * again even while the message shows.
     */
    final void handleFailure() {
        cancelNotification(NOTIFICATION_ID);
        reset();
        Toast.makeText(context, LibStrings.lib_download_file_failed, Toast.LENGTH_LONG).show();
    }
    
    /**
     * 设置相应图标
     * 
     * @param resId
     */
    public void setIcon(int resId) {
        this.iconRes = resId;
    }
    
    /**
     * 指定在指定的Handler中执行
     * 
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDownloadStart(String path) {
        showNotification(path);
        // listener is null when the download was started through download(), because download()
        // passes a null callback.
        if (listener != null) {
            listener.onDownloadStart(path);
        }
    }

    @Override
    public void onDownloadProgress(String path, int progress) {
        updateProgress(progress);
        if (listener != null) {
            listener.onDownloadProgress(path, progress);
        }
    }
    
    /**
     * 是否正在下载
     */
    public boolean isDownloading() {
        return downloading;
    }
    
    /**
     * 下载
     * 
     * @param url 文件下载地址
     * @param storedPath 文件保存到本地的完整路径
     * @return true: 下载任务已经启动
     */
    public boolean download(String url, String storedPath, ResultReceiver receiver) {
        return startDownload(url, storedPath, null, receiver);
    }
    
    protected boolean startDownload(String url, String storedPath, final DownloadListener callback, ResultReceiver receiver) {
        boolean started = false;
        // Refuses while a download is running or when the path is empty; url is not checked. A
        // second call during a download returns false and leaves the first download's state
        // untouched.
        if (!downloading && !TextUtils.isEmpty(storedPath)) {
            // Clears leftovers from a previous run, such as its progress and notification, before
            // the new values are stored.
            reset();
            this.url = url;
            this.path = storedPath;
            // The manager is passed both as owner, for reset and handleFailure, and as listener,
            // for the progress callbacks; handler is null unless setHandler was called.
            new DownloadTask(this, handler, context, url, storedPath, this).start();
            downloading = true;
            this.listener = callback;
            this.receiver = receiver;
            started = true;
        }
        return started;
    }
    
    public String getUrl() {
        return url;
    }
    
    @Override
    public void onDownloadFinish(String path) {
        // The notification is removed on finish rather than left at 100%.
        cancelNotification(NOTIFICATION_ID);
        if (listener != null) {
            listener.onDownloadFinish(path);
        }
        // The receiver gets the url and stored path under "file_url" and "file_path", together
        // with RESULT_CODE.
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putString("file_url", url);
            result.putString("file_path", this.path);
            receiver.send(RESULT_CODE, result);
        }
    }

    public String getPath() {
        return path;
    }

}
