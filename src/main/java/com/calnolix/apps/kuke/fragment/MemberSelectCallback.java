/*
 * Receives the members picked in the group dialog and stores them on the send-message fragment.
 */
package com.calnolix.apps.kuke.fragment;

import java.util.ArrayList;

import com.calnolix.apps.kuke.widget.MemberSelectListener;

class MemberSelectCallback implements MemberSelectListener {
    final SendMessageFragment fragment;

    MemberSelectCallback(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void onMembersSelected(ArrayList selected) {
        this.fragment.members = selected;
        // With a null or empty pick, only members is replaced; receivers and the shown names keep
        // their earlier values. Example: checked members 7 "Ann" and 8 "Bo" give receivers
        // "7:Ann;8:Bo" and show "Ann;Bo".
        if(this.fragment.members != null && this.fragment.members.size() > 0) {
            this.fragment.receivers = this.fragment.joinMembers(true);
            String names = this.fragment.joinMembers(false);
            this.fragment.sendObjectText.setText(names);
        }

    }
}
