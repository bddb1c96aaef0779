/*
 * Keeps the send-message fragment's messageType in step with the type spinner, and shows the title
 * field only for type 1.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;
import android.widget.AdapterView;

class MessageTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final SendMessageFragment fragment;

    MessageTypeSelectListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Types are numbered from 1 while spinner positions start at 0, so position 1 maps to type
        // 2; bindCancelButton requires a title only when the type is 1.
        this.fragment.messageType = position + 1;
        if(this.fragment.messageType == 1) {
            this.fragment.messageTitleLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.messageTitleLayout.setVisibility(View.GONE);
        }

    }

    public void onNothingSelected(AdapterView parent) {
    }
}
