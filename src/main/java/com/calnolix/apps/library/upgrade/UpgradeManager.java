/*
 * Process-wide holder of the single upgrade download. getInstance creates it on the first call and
 * keeps the first caller's context. startDownload cancels any current DownloadThread before
 * creating a new one, and cancelTask clears the reference even when cancel is interrupted.
 */
package com.calnolix.apps.library.upgrade;

import android.content.Context;

public class UpgradeManager {
	
	private static UpgradeManager instance;
    boolean running = false;
    Context context;
    private DownloadThread task;
    
    public UpgradeManager(Context context) {
        this.context = context;
    }
    
    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }
    
    public void cancelTask() {
        if (task != null) {
            try {
                task.cancel();
            } catch (InterruptedException e) {
                // ignore
            }
            task = null;
        }
    }
    
    public void startDownload(String title, String url) {
        cancelTask();
        
        task = new DownloadThread(this, title, url);
    }
}
