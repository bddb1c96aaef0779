/*
 * Captures every argument of one FolderFileListFragment.fetchFiles call and replays it on click.
 * The fragment installs it as the retry listener of the matching CourseListLoadTask, so a retry
 * repeats the same user, folder, tab and page.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class FolderFileClickListener implements View.OnClickListener {
    final FolderFileListFragment owner;
    final String userId;
    final int type;
    final String ownerId;
    final String parentId;
    final int tab;
    final int page;
    final int pageSize;
    final boolean forceRefresh;

    FolderFileClickListener(final FolderFileListFragment owner, final String userId, final int type, final String ownerId, final String parentId, final int tab, final int page, final int pageSize, final boolean forceRefresh) {
        this.owner = owner;
        this.userId = userId;
        this.type = type;
        this.ownerId = ownerId;
        this.parentId = parentId;
        this.tab = tab;
        this.page = page;
        this.pageSize = pageSize;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(View v) {
        // The stored forceRefresh is reused, so a retry of a non-forced load is skipped once the
        // fragment has data.
        owner.fetchFiles(userId, type, ownerId, parentId, tab, page, pageSize, forceRefresh);
    }
}
