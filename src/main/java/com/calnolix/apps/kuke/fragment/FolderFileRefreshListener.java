/*
 * Pull-to-refresh handler for FolderFileListFragment that edits the owner's page fields and
 * reloads through reloadPage with the current columns value. A pull-up with no further page ends
 * the refresh at once.
 */
package com.calnolix.apps.kuke.fragment;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class FolderFileRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final FolderFileListFragment owner;

    FolderFileRefreshListener(final FolderFileListFragment owner) {
        this.owner = owner;
    }

    // Pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.page = 0;
        owner.setData(null);
        // Every reload here is forced, because hasData would otherwise stop the request.
        owner.reloadPage(owner.getColumns(), owner.page, owner.pageSize, true);
    }

    // Pull up: load the next page while there is one
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = owner.getData();
        owner.setScrollPosition(owner.getListView().getRefreshableView().getFirstVisiblePosition());
        int total;
        if (data != null && (total = data.getTotal()) > 0) {
            // Ceiling division: a total of 25 with pageSize 12 gives pageCount 3, so the valid
            // pages are 0, 1 and 2.
            owner.pageCount = total / owner.pageSize;
            if (total % owner.pageSize != 0) {
                owner.pageCount++;
            }
            // From page 1 the next page, 2, is still below 3, so it loads. At page 2, 3 is not
            // below 3, so the code falls through to onRefreshComplete.
            if (owner.page + 1 < owner.pageCount) {
                owner.page++;
                owner.reloadPage(owner.getColumns(), owner.page, owner.pageSize, true);
                return;
            }
        }
        // No further page: the pull ends here.
        refreshView.onRefreshComplete();
    }
}
