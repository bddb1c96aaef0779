/*
 * Bound service that hands out a DaemonBinder and runs a background thread that logs a heartbeat
 * each minute. The binder fills the DownloadManager field lazily. The Handler is created along
 * with the service, so it uses the main thread's looper.
 */
package com.mitaro.apps;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.mitaro.apps.task.DownloadManager;
import com.mitaro.common.Logger;

public class DaemonService extends Service {
    static final String TAG = DaemonService.class.getSimpleName();

    private DaemonBinder binder = new DaemonBinder(this);
    DownloadManager daemon;
    Handler handler = new Handler();
    Thread daemonThread;

    void startDaemonThread() {
        Runnable r = new HeartbeatRunnable(this);
        daemonThread = new Thread(r);
        daemonThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logInfo(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(TAG, "onCreate");
        startDaemonThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(TAG, "onDestroy");
        // The interrupt ends HeartbeatRunnable's loop, and the service then asks to be started
        // again, so it comes back after being destroyed.
        daemonThread.interrupt();
        Intent intent = new Intent();
        intent.setClass(this, DaemonService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.logInfo(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logInfo(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

}
