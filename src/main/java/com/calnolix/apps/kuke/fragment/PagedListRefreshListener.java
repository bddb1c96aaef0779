/*
 * Pull-to-refresh callbacks for a PagedListFragment. They read and write the fragment's pageIndex,
 * pageSize and pageCount fields directly. Both directions call loadData with the current category
 * type and true. Pull-down first resets the index and clears the data. Pull-up recomputes the page
 * count from the last total and advances the index while pages remain.
 */
package com.calnolix.apps.kuke.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

/**
 * Pull-down reloads from page 0 with cleared data. Pull-up requests the next page.
 */
class PagedListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final PagedListFragment fragment;

    PagedListRefreshListener(PagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // pageIndex is reset before loadData reads it, so the request is for page 0.
        fragment.pageIndex = 0;
        // Clearing the data first means a pull-up does nothing until the new data arrives, since
        // pull-up needs non-null data.
        fragment.setData(null);
        fragment.loadData(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = fragment.getData();
        ListView listView = fragment.getListView().getRefreshableView();
        // The first visible row is stored on the fragment before any further page is requested.
        fragment.setScrollPosition(listView.getFirstVisiblePosition());
        if (data != null) {
            int total = data.getTotal();
            // Without data, or with a total of 0, no further page is requested.
            if (total > 0) {
                // number of pages, rounded up
                fragment.pageCount = total
                        / fragment.pageSize;
                // Example: a total of 25 at 12 per page gives 25 / 12 = 2, and the remainder of 1
                // raises it to 3.
                if (total % fragment.pageSize != 0) {
                    fragment.pageCount++;
                }
                // The check comes before the increment. Trace: with pageCount 3, pageIndex 2
                // becomes 3 and page 3 is requested; at pageIndex 3 the pull does nothing.
                if (fragment.pageIndex < fragment.pageCount) {
                    fragment.pageIndex++;
                    fragment.loadData(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize,
                            true);
                }
            }
        }
    }

}
