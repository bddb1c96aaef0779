/*
 * TextWatcher for a search toolbar's keyword field. Only afterTextChanged acts: on each change it
 * looks up the clear button from the owning SearchToolbarFragment.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the keyword field holds text.
 */
class KeywordTextWatcher implements TextWatcher {
    final SearchToolbarFragment fragment;

    KeywordTextWatcher(SearchToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View clear = fragment.getClearButton();
        // A null button is skipped, so edits made while the fragment supplies no button change
        // nothing.
        if (clear != null) {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            clear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
