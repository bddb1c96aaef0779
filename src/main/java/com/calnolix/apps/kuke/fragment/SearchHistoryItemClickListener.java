/*
 * Forwards a tap on a search history row to the fragment's keyword listener, passing the ItemInfo
 * at that position.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calnolix.apps.utils.ItemInfo;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHistoryFragment fragment;

    SearchHistoryItemClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Nothing happens when the history is null or empty, when the position lies past its end,
        // or when no listener has been set.
        if (this.fragment.history != null && this.fragment.history.size() > 0 && position < this.fragment.history.size() && this.fragment.keywordListener != null) {
            this.fragment.keywordListener.onKeywordSelected((ItemInfo) this.fragment.history.get(position));
        }
    }
}
