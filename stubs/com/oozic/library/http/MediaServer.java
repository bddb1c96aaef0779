/*
 * Plain stand-in for the share library's media server (another vendor's code, not served), which
 * lets remote screens fetch local media. No remote screen exists here, so it only keeps its root.
 */
package com.oozic.library.http;

public class MediaServer {
    private String root;
    private boolean started;

    public void setRoot(String root) {
        this.root = root;
    }

    public void start() {
        started = root != null;
    }
}
