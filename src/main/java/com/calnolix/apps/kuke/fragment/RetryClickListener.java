package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Stores the arguments of one request, so a retry repeats that page, category and force flag even
 * after the fragment's own page fields have moved on.
 */
class RetryClickListener implements View.OnClickListener {
    final UserCourseListFragment fragment;

    final String username;
    final int categoryType;
    final int pageIndex;
    final int pageSize;
    final boolean forceReload;

    RetryClickListener(UserCourseListFragment userCourseListFragment, String username2, int categoryType2,
            int pageIndex2, int pageSize2, boolean forceReload2) {
        this.fragment = userCourseListFragment;

        this.username = username2;
        this.categoryType = categoryType2;
        this.pageIndex = pageIndex2;
        this.pageSize = pageSize2;
        this.forceReload = forceReload2;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPage(username, categoryType, pageIndex, pageSize, forceReload);
    }
}
