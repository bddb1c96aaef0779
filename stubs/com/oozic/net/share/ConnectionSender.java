/*
 * Plain stand-in for the share library's packet sender (another vendor's code, not served). With
 * no remote screens here, it counts what it was asked to send and delivers nothing.
 */
package com.oozic.net.share;

public class ConnectionSender {
    private int sent;

    public void send(Connection connection, byte[] packet) {
        sent++;
    }
}
