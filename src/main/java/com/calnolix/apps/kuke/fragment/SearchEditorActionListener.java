/*
 * Lets the keyboard's search key take the same path as tapping the toolbar's search button.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchToolbarFragment fragment;

    SearchEditorActionListener(SearchToolbarFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // 3 is the IME "search" action
        if(actionId == 3) {
            // Passing the search button itself makes onClick's tag check take the search branch,
            // so its empty-keyword check applies here too.
            this.fragment.onClick(this.fragment.getSearchButton());
            handled = true;
        }

        // Returning false for any other action leaves it to the default handling.
        return handled;
    }
}
