/*
 * Creates one CategoryCache for the given Context and hands it out. After clearCache, getCache
 * returns null, and nothing here makes a new cache.
 */
package com.mitaro.apps.cache;

import android.content.Context;

public class CacheHolder {
    private Context context = null;
    private CategoryCache cache;

    public CacheHolder(Context context) {
        this.context = context;
        cache = new CategoryCache(context);
    }

    public CategoryCache getCache() {
        return cache;
    }

    public void clearCache() {
        cache = null;
    }
}
