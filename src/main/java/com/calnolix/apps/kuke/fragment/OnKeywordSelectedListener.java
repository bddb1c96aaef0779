/*
 * Callback that hands a chosen search-history entry to the listener registered through
 * SearchHistoryFragment.setListener.
 */
package com.calnolix.apps.kuke.fragment;

import com.calnolix.apps.utils.ItemInfo;

public interface OnKeywordSelectedListener {
    void onKeywordSelected(ItemInfo item);
}
