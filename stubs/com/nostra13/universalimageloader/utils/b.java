/*
 * Stand-in for the image-loader library's copy-progress callback, referenced by the tree's own
 * copy of the library's IoUtils under the library's shrunk name: a(current, total) answers whether
 * the copy should go on.
 */
package com.nostra13.universalimageloader.utils;

public interface b {
    boolean a(int current, int total);
}
