/*
 * Stand-in for the share box's network-service manager (another vendor app's code, not served).
 * It never registers a user: every call answers -4, the service error.
 */
package com.oozic.apps.inc.stage.sharebox.netservice;

public class NetServiceManager {
    public int registerApplicationUser(String packageName, String user, String extra) {
        return -4;
    }
}
