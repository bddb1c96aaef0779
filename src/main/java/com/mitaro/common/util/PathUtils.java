/*
 * Splits the file name off a path separated by slashes.
 */
package com.mitaro.common.util;

public class PathUtils {
    /**
     * The part after the last '/', so "http://h/a/b.mp4" gives "b.mp4"; null stays null.
     */
    public static String getFileName(String path) {
        // With no '/' the whole string comes back, and a trailing '/' gives an empty string.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
