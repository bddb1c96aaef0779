/*
 * Stand-in for the image-loader library's class that holds its log tag, referenced by the tree's
 * own copy of the library's Logger under the library's shrunk name.
 */
package com.nostra13.universalimageloader.core;

public final class f {
    public static final String a = "ImageLoader";
}
