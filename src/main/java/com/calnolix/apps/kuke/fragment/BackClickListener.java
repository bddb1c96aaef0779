/*
 * Closes the message-sending screen when its cancel button is tapped, by popping the fragment
 * manager's back stack.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    BackClickListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
