/*
 * Each instance is bound to one set of arguments. A click made after the fragment's own paging
 * fields have changed still requests the captured page.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Repeats a fixed loadData request on the owning list. The category type, page index, page size
 * and refresh flag are captured at creation and passed on unchanged.
 */
class PagedListRetryListener implements View.OnClickListener {

    final PagedListFragment owner;
    final int categoryType;
    final int pageIndex;
    final int pageSize;
    final boolean refresh;

    PagedListRetryListener(PagedListFragment owner, int categoryType, int pageIndex, int pageSize, boolean refresh) {
        this.owner = owner;
        this.categoryType = categoryType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View view) {
        // This listener does not update the fragment's pageIndex itself; only loadData receives
        // the captured index.
        owner.loadData(categoryType, pageIndex, pageSize, refresh);
    }
}
