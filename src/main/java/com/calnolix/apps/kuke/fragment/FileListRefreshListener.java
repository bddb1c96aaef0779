/*
 * Pull-to-refresh handler for FileListFragment: pulling down reloads from page 0, pulling up moves
 * to the next page while one exists, and otherwise ends the refresh indicator.
 */
package com.calnolix.apps.kuke.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class FileListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final FileListFragment fragment;

    FileListRefreshListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.pageIndex = 0;
        fragment.setData(null);
        fragment.loadPage(fragment.getState(), fragment.pageIndex, fragment.pageSize, true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no data loaded yet, or a total of zero, nothing is requested and the pull just
        // completes.
        DataList dl = fragment.getData();
        if (dl != null) {
            int total = dl.getTotal();
            if (total > 0) {
                // Page count is total over pageSize, rounded up: a total of 25 with pageSize 12
                // gives 2, plus 1 for the remainder, so 3 pages with indices 0 to 2.
                fragment.pageCount = total / fragment.pageSize;
                if (total % fragment.pageSize != 0) {
                    fragment.pageCount += 1;
                }
                // The next page is requested only while one follows pageIndex (pages start at 0).
                // The load clears the list.
                if (fragment.pageIndex + 1 < fragment.pageCount) {
                    fragment.pageIndex += 1;
                    fragment.loadPage(fragment.getState(), fragment.pageIndex, fragment.pageSize, true);
                    return;
                }
            }
        }
        // No further page: the pull ends here.
        refreshView.onRefreshComplete();
    }
}
