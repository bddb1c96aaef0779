/*
 * Retry handler for file-list loads. It stores the exact arguments of one fetchFiles call and
 * replays them on click, so a retry asks again for the same user, category and page and keeps the
 * original refresh flag.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class FileListClickListener implements View.OnClickListener {
    final FileListFragment fragment;
    final String userId;
    final int category;
    final int pageIndex;
    final int pageSize;
    final boolean refresh;

    FileListClickListener(FileListFragment fragment, String userId, int category,
            int pageIndex,int pageSize, boolean refresh) {
        this.fragment = fragment;
        this.userId = userId;
        this.category = category;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchFiles(userId, category, pageIndex, pageSize, refresh);
    }
}
