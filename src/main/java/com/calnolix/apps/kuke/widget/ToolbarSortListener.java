/*
 * A single callback that carries the chosen Category object itself rather than its type number.
 */
package com.calnolix.apps.kuke.widget;

import com.mitaro.apps.data.Category;

/**
 * Told when a category is chosen in a category popup.
 */
public interface ToolbarSortListener {
    void onCategoryChanged(Category category);
}
