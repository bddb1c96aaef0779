/*
 * Repeats a failed course page request. It keeps the arguments of the original requestPage call,
 * forceReload included, and calls requestPage with them again on click. With forceReload false,
 * the retry does nothing once the fragment already has data.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UserCourseListFragment fragment;

    final String username;
    final int categoryType;
    final int pageIndex;
    final int pageSize;
    final boolean forceReload;

    RetryClickListener(UserCourseListFragment userCourseListFragment, String username, int categoryType,
            int pageIndex, int pageSize, boolean forceReload) {
        this.fragment = userCourseListFragment;

        this.username = username;
        this.categoryType = categoryType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.forceReload = forceReload;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPage(username, categoryType, pageIndex, pageSize, forceReload);
    }
}
