/*
 * Owns the app-wide objects (a DataManager, a SettingsStore, AppSettings and a CacheHolder) plus
 * the cached user. Each object is created lazily by an ensure method and torn down by a matching
 * release method. prepareEnvironment builds them all and marks the application initialized, and
 * cleanupEnvironment releases them, forgets the user and clears the flag. The public getters call
 * ensure first, so they never return null, even after cleanup, but they do not set the initialized
 * flag again.
 */
package com.mitaro.apps;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.mitaro.lib.core.DataManager;
import com.mitaro.apps.cache.CacheHolder;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.task.SettingsStore;
import com.mitaro.common.Logger;

public class BaseApplication extends Application {
    private DataManager dataManager;
    private AppSettings settings;
    private SettingsStore serviceManager;
    private CacheHolder pushManager;
    private boolean initialized = false;
    private UserInfo userInfo;

    public boolean isInitialized() {
        return initialized;
    }

    public void prepareEnvironment() {
        Logger.logInfo("Application", "prepareEnvironment");
        // AppSettings reads its starting values from the SettingsStore when it is constructed.
        ensureDataManager();
        ensureServiceManager();
        ensureSettings();
        ensurePushManager();
        initialized = true;
    }

    public void cleanupEnvironment() {
        Logger.logInfo("Application", "cleanupEnvironment");
        // Each release runs the object's own teardown and nulls the field, so a later getter
        // builds a fresh instance.
        releaseDataManager();
        releaseServiceManager();
        releaseSettings();
        releasePushManager();
        userInfo = null;
        initialized = false;
    }

    public static int getScreenHeight(Activity act) {
        return act.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static float getScreenDensity(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public DataManager getDataManager() {
        ensureDataManager();
        return dataManager;
    }

    void ensureDataManager() {
        if (dataManager == null)
            dataManager = new DataManager();
    }

    void releaseDataManager() {
        if (dataManager != null) {
            dataManager.release();
            dataManager = null;
        }
    }

    public SettingsStore getServiceManager() {
        ensureServiceManager();
        return serviceManager;
    }

    public AppSettings getSettings() {
        ensureSettings();
        return settings;
    }

    public CacheHolder getPushManager() {
        ensurePushManager();
        return pushManager;
    }

    void ensureServiceManager() {
        if (serviceManager == null)
            serviceManager = new SettingsStore(this);
    }

    void releaseServiceManager() {
        if (serviceManager != null) {
            serviceManager.reset();
            serviceManager = null;
        }
    }

    void ensureSettings() {
        if (settings == null) {
            settings = new AppSettings(this);
        }
    }

    void releaseSettings() {
        if (settings != null) {
            settings.release();
            settings = null;
        }
    }

    void ensurePushManager() {
        if (pushManager == null)
            pushManager = new CacheHolder(this);
    }

    void releasePushManager() {
        if (pushManager != null) {
            pushManager.clearCache();
            pushManager = null;
        }
    }

    /**
     * Never returns null: it returns the cached user, else the user loaded from the SettingsStore,
     * else a new empty UserInfo, and caches the result.
     */
    public UserInfo getUserInfo() {
        if(userInfo == null) {
            userInfo = getServiceManager().loadUser();
            if(userInfo == null)
                userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * The user is replaced and saved only when none is cached yet or the new user has an email;
     * otherwise the call does nothing.
     */
    public void setUserInfo(UserInfo aInfo) {
        if(userInfo == null || (aInfo != null && aInfo.hasEmail())) {
            userInfo = aInfo;
            getServiceManager().saveUser(aInfo);
        }
    }

    /** 清空token和密码信息 */
    public void clearUserInfo() {
        if(userInfo != null) {
            userInfo.setToken(null);
            userInfo.setPassword(null);
        }

        // The stored credentials are cleared even when no user is cached.
        getServiceManager().clearCredentials();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is switched on for the whole process and API debug mode is switched off before
        // any activity starts.
        Logger.setLogEnabled(true);
        BaseApi.setDebug(false);
    }
}
