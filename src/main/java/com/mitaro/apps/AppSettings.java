/*
 * Keeps two integer settings in memory and mirrors every change into the application's shared
 * SettingsStore. The constructor reads both values from the store once, so getters return the
 * cached fields, while setters update the field and then persist it.
 */
package com.mitaro.apps;

import android.content.Context;

import com.mitaro.apps.task.SettingsStore;

public class AppSettings {
    private int heartbeatInterval = 0, retryLimit = 2;
    private Context context;

    /**
     * The field defaults are always overwritten here by the stored values.
     */
    public AppSettings(Context context) {
        this.context = context;
        SettingsStore settings = getSharedSettings();
        heartbeatInterval = settings.getViewMode();
        retryLimit = settings.getSortType();
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
        getSharedSettings().setViewMode(heartbeatInterval);
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int nRetries) {
        retryLimit = nRetries;
        getSharedSettings().setSortType(nRetries);
    }

    public void release() {
    }

    /**
     * The application context must be a BaseApplication, or this cast throws ClassCastException.
     */
    protected SettingsStore getSharedSettings() {
        return ((BaseApplication) context.getApplicationContext())
                .getServiceManager();
    }

}
