/*
 * Base for activities that share one application-wide environment held by BaseApplication. Each
 * activity registers with the DataManager on create and unregisters on destroy, so the set of
 * registered activities works as a live count. The first creation prepares the environment if
 * needed, and the destruction that leaves the set empty tears it down. The getters forward to the
 * application's lazily created objects.
 */
package com.mitaro.apps;

import android.app.Activity;
import android.os.Bundle;

import com.mitaro.lib.core.DataManager;
import com.mitaro.lib.core.Helper;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.Logger;

public abstract class BaseActivity extends Activity {
    protected Helper helper;

    /**
     * Created on first use and kept for this activity's lifetime; it is not shared with other
     * activities.
     */
    public Helper getHelper() {
        if(helper == null)
            helper = new Helper();
        return helper;
    }

    protected BaseApplication getApplicationInstance() {
        return (BaseApplication) getApplication();
    }

    protected UserInfo getUserInfo() {
        return getApplicationInstance().getUserInfo();
    }

    protected DataManager getDataManager() {
        return getApplicationInstance().getDataManager();
    }

    protected AppSettings getSettings() {
        return getApplicationInstance().getSettings();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(getClass().getSimpleName(), "onCreate");
        // This runs again after a teardown, because cleanupEnvironment clears the initialized
        // flag.
        if(!getApplicationInstance().isInitialized())
            ((BaseApplication)getApplication()).prepareEnvironment();
        getDataManager().registerActivity(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logInfo(getClass().getSimpleName(), "onDestroy");
        // Unregistering comes first so that isEmpty can tell whether this was the last registered
        // activity.
        getDataManager().unregisterActivity(this);
        // 最后一个Activity销毁时清理环境
        if(getDataManager().isEmpty())
            ((BaseApplication)getApplication()).cleanupEnvironment();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.logInfo(getClass().getSimpleName(), "onPause");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo(getClass().getSimpleName(), "onResume");
    }
}
