/*
 * Logout button handler: it passes the stored user's id and token to the fragment's logout, then
 * disables the clicked view.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    LogoutClickListener(AccountSettingsFragment accountSettingsFragment) {
        this.fragment = accountSettingsFragment;
    }

    @Override
    public void onClick(View v) {
        // userInfo must be set before the click; if it is null this line throws.
        fragment.logout(fragment.userInfo.getUserId(), fragment.userInfo.getToken());
        // The button stays disabled after the request; nothing here re-enables it.
        v.setEnabled(false);
    }
}
