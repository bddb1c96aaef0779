/*
 * Stores the Context given at construction for subclasses to use.
 */
package com.mitaro.apps.cache;

import android.content.Context;

public abstract class ContextBase {
    protected Context context;

    public ContextBase(Context context) {
        this.context = context;
    }
}
