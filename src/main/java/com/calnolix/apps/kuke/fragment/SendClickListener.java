/*
 * Click handler for the send area. It hands off to MessageInfoFragment.updateSelectAllState, which
 * checks, builds and sends the message.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final MessageInfoFragment fragment;

    SendClickListener(MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateSelectAllState();
    }
}
