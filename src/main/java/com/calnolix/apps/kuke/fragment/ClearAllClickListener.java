/*
 * Runs the clear-all action of the search history screen, which deletes the stored searches and
 * empties the list.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final SearchHistoryFragment fragment;

    ClearAllClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.clearHistory();
    }
}
