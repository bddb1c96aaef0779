/*
 * Handles a tap on the send-message screen's confirm button by calling bindCancelButton, which
 * checks the form and then sends.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class SendConfirmClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendConfirmClickListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.bindCancelButton();
    }
}
