/*
 * Works out the folder again on every call; nothing is cached.
 */
package com.mitaro.common.storage;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * The shared cache folder on external storage, made when it is missing.
     */
    public static File getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "cache");
        // mkdirs also creates missing parent folders and does nothing if the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }
}
