/*
 * Pull-to-refresh callbacks for UserCourseListFragment that load through loadForCurrentUser with
 * the fragment's category type and paging fields. Pull-down resets to the first page and drops the
 * old data. Pull-up derives the page count from the total in the last loaded data and asks for the
 * next page while any remain. Both paths pass true as the last argument.
 */
package com.calnolix.apps.kuke.fragment;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class UserCourseRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final UserCourseListFragment fragment;

    UserCourseRefreshListener(UserCourseListFragment userCourseListFragment) {
        this.fragment = userCourseListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts at page 0 and forces a reload, even if data exists.
        fragment.pageIndex = 0;
        // With the data cleared, a pull-up before the reload finishes finds no data and requests
        // nothing.
        fragment.setData(null);
        fragment.loadForCurrentUser(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = fragment.getData();
        // The first visible row is recorded before the next page is requested.
        int scrollPos = fragment.getListView().getRefreshableView().getFirstVisiblePosition();
        fragment.setScrollPosition(scrollPos);
        if (data != null) {
            int totalCount = data.getTotal();
            if (totalCount > 0) {
                // Page count rounds up: a total of 25 with 12 per page gives 2, then 3 for the
                // remainder. Nothing loads when the data is null or the total is 0.
                fragment.pageCount = totalCount / fragment.pageSize;
                if (totalCount % fragment.pageSize != 0) {
                    ++fragment.pageCount;
                }
                // The check comes before the increment: pageCount 3 with pageIndex 2 requests page
                // 3, and pageIndex 3 requests nothing.
                if (fragment.pageIndex < fragment.pageCount) {
                    fragment.pageIndex++;
                    fragment.loadForCurrentUser(fragment.getCategoryType(), fragment.pageIndex, fragment.pageSize, true);
                }
            }
        }
    }

}
