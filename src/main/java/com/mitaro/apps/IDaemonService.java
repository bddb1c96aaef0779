/*
 * Contract for the daemon service's binder: set a heartbeat value, start a task from a URL into a
 * zip path that reports through a ResultReceiver, and query the task's status.
 */
package com.mitaro.apps;

import android.os.IInterface;
import android.os.ResultReceiver;

/** API for service which runs as daemon */
public interface IDaemonService extends IInterface {
    public void setHeartbeat(int interval);
    public boolean isRunning();
    public boolean startTask(String url, String zipPath, ResultReceiver receiver);
    public String getStatus();
    public String getDetails();
}
