/*
 * Opens the group picker dialog over the send-message screen and passes it the callback that
 * receives the chosen members.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.calnolix.apps.kuke.widget.GroupPickerDialog;
import com.calnolix.apps.kuke.widget.MemberSelectListener;

class GroupPickClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;
    final MemberSelectListener callback;

    GroupPickClickListener(SendMessageFragment fragment, MemberSelectListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onClick(View view) {
        GroupPickerDialog dialog = new GroupPickerDialog(this.fragment.getActivity(), this.callback);
        // A tap outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
