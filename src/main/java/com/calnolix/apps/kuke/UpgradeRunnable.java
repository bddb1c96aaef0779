/*
 * Runs the upgrade check on a worker thread that has its own message loop.
 */
package com.calnolix.apps.kuke;

import android.os.Looper;

import com.calnolix.apps.library.upgrade.UpgradeChecker;

public class UpgradeRunnable implements Runnable
{
    final MyActivity activity;

    protected UpgradeRunnable(MyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        UpgradeChecker.checkUpgrade(activity);
        // Blocks here processing messages until the looper quits.
        Looper.loop();
    }
}
