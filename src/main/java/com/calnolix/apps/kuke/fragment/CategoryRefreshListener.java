/*
 * Pull-to-refresh handler for CategoryListFragment that edits the owner's page fields directly and
 * reloads through loadPage.
 */
package com.calnolix.apps.kuke.fragment;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CategoryListFragment owner;

    CategoryRefreshListener(final CategoryListFragment owner) {
        this.owner = owner;
    }

    // Pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.page = 0;
        owner.setData(null);
        owner.loadPage(owner.page, owner.pageSize);
    }

    // Pull up: load the next page while there is one
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = owner.getData();
        // Records the first visible row on the owner before any further page is requested.
        owner.setScrollPosition(owner.getListView().getRefreshableView().getFirstVisiblePosition());
        int total;
        if (data != null && (total = data.getTotal()) > 0) {
            // Ceiling division of the total by the page size: a total of 25 with pageSize 12 gives
            // 2, and the remainder of 1 bumps it to 3.
            owner.pageCount = total / owner.pageSize;
            if (total % owner.pageSize != 0) {
                owner.pageCount++;
            }
            // With pageCount 3, page 0 advances to 1. Nothing loads once page equals pageCount,
            // and a zero total or missing data loads nothing.
            if (owner.page < owner.pageCount) {
                owner.page++;
                owner.loadPage(owner.page, owner.pageSize);
            }
        }
    }
}
