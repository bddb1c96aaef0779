/*
 * Account settings click handler that opens the username editor in the browse panel. The editor is
 * connected to the settings fragment before the transaction runs.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentTransaction;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.net.ChangeUsernameListener;

class OpenUsernameClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    OpenUsernameClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Puts the username editor in the browse panel and makes account settings receive its title
     * bar and result callbacks.
     */
    public void onClick(View view) {
        ChangeUsernameFragment changeUsernameFragment = new ChangeUsernameFragment();
        changeUsernameFragment.forward(this.fragment);
        // This cast throws ClassCastException unless the account settings fragment implements
        // ChangeUsernameListener.
        changeUsernameFragment.setListener((ChangeUsernameListener) this.fragment);
        changeUsernameFragment.setListener(this.fragment.getListener());
        // All listeners are set before commit, so the editor has them from the moment it is first
        // attached.
        FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.browse_panel, changeUsernameFragment, ChangeUsernameFragment.TAG);
        // Adds a back stack entry, so Back returns to account settings.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
