/*
 * Plain stand-in for the share library's connection to a remote screen (another vendor's code,
 * not served). No share screens exist on this machine, so the library never makes one here; a
 * connection is only its name.
 */
package com.oozic.net.share;

public class Connection {
    private String name;

    public String getName() {
        return name;
    }
}
