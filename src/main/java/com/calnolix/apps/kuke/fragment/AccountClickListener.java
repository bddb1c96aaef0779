/*
 * Opens the account settings screen, adding a back-stack entry, when the account area is clicked
 * while the menu is in account mode.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    AccountClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isAccountMode) {
            owner.showBrowseFragment(true);
        }
    }
}
