/*
 * Keeps a list of Activity references that callers add and remove; isEmpty reads the list and
 * release clears it.
 */
package com.mitaro.lib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, so the application knows when the last one is gone.
 */
public class DataManager {
    private final List<Activity> activities = new ArrayList<Activity>();

    public void registerActivity(Activity activity) {
        // contains compares with equals, so the same activity is never listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    public void release() {
        activities.clear();
    }
}
