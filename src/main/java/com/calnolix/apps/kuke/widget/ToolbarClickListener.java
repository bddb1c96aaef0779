/*
 * A one-method callback keyed by the same category type numbers as ToolbarMenuListener.
 */
package com.calnolix.apps.kuke.widget;

/**
 * Told when the popup of a category type (1 grade, 2 subject) closes, so its tab shows deselected.
 */
public interface ToolbarClickListener {
    void onCategoryTabChanged(int configType);
}
