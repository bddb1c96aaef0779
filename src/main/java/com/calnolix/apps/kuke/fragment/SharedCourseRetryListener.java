/*
 * Retry handler for SharedCourseListFragment. Each instance holds one fixed request, so every
 * click repeats it, unaffected by later changes to the fragment's paging fields.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Stores the page-loading arguments when it is built and passes the same values to the owner's
 * loadPage on every click.
 */
class SharedCourseRetryListener implements View.OnClickListener {
    final SharedCourseListFragment owner;
    final int categoryType;
    final int pageIndex;
    final int pageSize;
    final boolean forceReload;

    SharedCourseRetryListener(SharedCourseListFragment owner, int categoryType, int pageIndex, int pageSize, boolean forceReload) {
        this.owner = owner;
        this.categoryType = categoryType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.forceReload = forceReload;
    }

    @Override
    public void onClick(View v) {
        // The captured forceReload flag goes in as the fourth argument; the listener itself
        // changes no fragment state.
        owner.loadPage(categoryType, pageIndex, pageSize, forceReload);
    }
}
