/*
 * Back-button handler for FolderFileListFragment: popping the owner's back stack undoes the
 * transaction that openFolder or openUserFolder added, which returns to the previous list.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final FolderFileListFragment owner;

    BackButtonListener(final FolderFileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final FragmentManager fm = owner.getFragmentManager();
        fm.popBackStack();
    }
}
