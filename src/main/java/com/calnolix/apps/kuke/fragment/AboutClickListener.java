/*
 * Click handler that MoreFragment binds to its about row; it keeps the fragment it was created
 * for.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    AboutClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
