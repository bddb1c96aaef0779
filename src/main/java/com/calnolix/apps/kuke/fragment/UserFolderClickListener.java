/*
 * Retry listener for UserFolderListFragment: it stores one fetchFolders request and repeats it on
 * click with the same user id and force flag.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class UserFolderClickListener implements View.OnClickListener {
    final UserFolderListFragment owner;
    final String userId;
    final boolean forceRefresh;

    UserFolderClickListener(final UserFolderListFragment owner, final String userId, final boolean forceRefresh) {
        this.owner = owner;
        this.userId = userId;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(View v) {
        owner.fetchFolders(userId, forceRefresh);
    }
}
