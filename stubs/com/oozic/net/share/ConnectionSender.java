/*
 * Plain stand-in for the share library's packet sender (another vendor's code, not served). With
 * no remote screens here, it delivers nothing.
 */
package com.oozic.net.share;

public class ConnectionSender {
    public void send(Connection connection, byte[] packet) {
    }
}
