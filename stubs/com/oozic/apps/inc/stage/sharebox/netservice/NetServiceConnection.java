/*
 * Stand-in for the share box's network-service client, which is another vendor app's code and is
 * not served anywhere. This machine has no such service, so the connection never gets a manager.
 */
package com.oozic.apps.inc.stage.sharebox.netservice;

import android.content.Context;
import android.os.Handler;

public class NetServiceConnection {
    private NetServiceManager manager;

    public NetServiceConnection(Context context, Handler handler) {
    }

    public void clearOnConnectRunnable() {
    }

    /** There is no service to bind here, so no manager appears. */
    public void connect() {
        manager = null;
    }

    public NetServiceManager getManager() {
        return manager;
    }

    public void disconnect() {
        manager = null;
    }
}
