/*
 * Stand-in for the image-loader library's ImageLoader, of which the tree's own copy of the
 * library's Logger uses only the log tag.
 */
package com.nostra13.universalimageloader.core;

public final class ImageLoader {
    public static final String TAG = "ImageLoader";
}
