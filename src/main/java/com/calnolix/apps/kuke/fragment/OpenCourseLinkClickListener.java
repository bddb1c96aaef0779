/*
 * Click listener that hands every click straight to MoreFragment.showBrowseFragment and holds no
 * state of its own.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Course link row handler. It opens the browse fragment.
 */
class OpenCourseLinkClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    OpenCourseLinkClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showBrowseFragment();
    }
}
