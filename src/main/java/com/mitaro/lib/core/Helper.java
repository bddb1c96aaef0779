/*
 * Keeps fragments ordered by their most recent attach, and getCurrentFragment reads the end of
 * that list.
 */
package com.mitaro.lib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments of one activity in the order they were attached; the current one is the latest.
 */
public class Helper {
    private final List<Object> fragments = new ArrayList<Object>();

    public void addFragment(Object fragment) {
        // Removing first moves a re-attached fragment to the end instead of listing it twice.
        fragments.remove(fragment);
        fragments.add(fragment);
    }

    public void removeFragment(Object fragment) {
        fragments.remove(fragment);
    }

    public Object getCurrentFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
