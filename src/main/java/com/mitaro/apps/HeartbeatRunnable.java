/*
 * Logs a timestamped liveness message once a minute until its thread is interrupted.
 */
package com.mitaro.apps;

import com.mitaro.common.Logger;

class HeartbeatRunnable implements Runnable {
    final DaemonService service;

    HeartbeatRunnable(DaemonService srv) {
        service = srv;
    }

    @Override
    public void run() {
        while(true) {
            Logger.logInfo(DaemonService.TAG, "I'm alive..." + System.currentTimeMillis());

            try {
                final int ONEMIN = 60 * 1000;
                // An interrupt that arrives during logging leaves the flag set, so this sleep
                // throws at once and the loop still ends.
                Thread.sleep(ONEMIN);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }
}
