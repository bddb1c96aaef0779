/*
 * Plain stand-in for the share library's media server (another vendor's code, not served), which
 * lets remote screens fetch local media. No remote screen exists here, so it serves nothing.
 */
package com.oozic.library.http;

public class MediaServer {
    public void setRoot(String root) {
    }

    public void start() {
    }
}
