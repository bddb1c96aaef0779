/*
 * Account settings click handler that replaces the browse panel's content with the user icon
 * editor. The editor's forward callbacks are wired to the settings fragment.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentTransaction;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.widget.TitlebarClickListener;

/**
 * Opens ChangeUserIconFragment in browse_panel on the back stack.
 */
class OpenUserIconClickListener implements View.OnClickListener {
    final AccountSettingsFragment owner;

    OpenUserIconClickListener(AccountSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction t = owner.getFragmentManager().beginTransaction();
        ChangeUserIconFragment cuif = new ChangeUserIconFragment();
        // The owner must implement TitlebarClickListener, otherwise this cast throws
        // ClassCastException.
        cuif.forward((TitlebarClickListener) owner);
        // replace removes whatever fragment the panel currently shows; with the back stack entry
        // added next, Back brings it back.
        t.replace(R.id.browse_panel, cuif, ChangeUserIconFragment.TAG);
        t.addToBackStack(null);
        // commit only schedules the transaction, so the new fragment appears on a later pass of
        // the main thread.
        t.commit();
    }
}
