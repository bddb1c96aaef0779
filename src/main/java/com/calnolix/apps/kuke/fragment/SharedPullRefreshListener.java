/*
 * Handles both pull directions on the shared course list. Pulling down restarts from page 0 with a
 * forced load. Pulling up saves the scroll position, works out the page count from the total and
 * loads the next page if one remains; otherwise it ends the pull at once.
 */
package com.calnolix.apps.kuke.fragment;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class SharedPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SharedCourseListFragment fragment;

    SharedPullRefreshListener(SharedCourseListFragment sharedCourseListFragment) {
        this.fragment = sharedCourseListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.pageIndex = 0;
        fragment.setData(null);
        fragment.loadPage(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = (DataList) fragment.getData();
        int scrollPos = fragment.getListView().getRefreshableView().getFirstVisiblePosition();
        fragment.setScrollPosition(scrollPos);
        if (data != null) {
            int totalCount = data.getTotal();
            if (totalCount > 0) {
                // Ceiling division: a total of 30 with a page size of 12 gives 2 full pages plus a
                // remainder of 6, so pageCount is 3; from pageIndex 2 no further page loads.
                fragment.pageCount = totalCount / fragment.pageSize;

                if (totalCount % fragment.pageSize != 0) {
                    ++fragment.pageCount;
                }

                if (fragment.pageIndex + 1 < fragment.pageCount) {
                    fragment.pageIndex++;
                    // page index is capped at 4
                    if (fragment.pageIndex > 4) {
                        fragment.pageIndex = 4;
                    }

                    fragment.loadPage(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize, true);
                    return;
                }
            }
        }
        // No further page: the pull ends here.
        refreshView.onRefreshComplete();
    }

}
