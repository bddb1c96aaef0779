/*
 * The counterpart of ToolbarClickListener, called with the same category type values.
 */
package com.calnolix.apps.kuke.widget;

/**
 * Told when the popup of a category type (1 grade, 2 subject) opens, so its tab shows selected.
 */
public interface ToolbarMenuListener {
    void onSelectedTabChanged(int configType);
}
