/*
 * Pull-to-refresh handler for MessageInfoFragment with the same paging rules as the file list.
 * Pulling down reloads page 0 without scrolling; pulling up advances pageIndex while a next page
 * exists and otherwise completes the refresh.
 */
package com.calnolix.apps.kuke.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitaro.apps.data.base.DataList;

class MessageInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MessageInfoFragment fragment;

    MessageInfoRefreshListener(MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.pageIndex = 0;
        fragment.setData(null);
        fragment.loadMessages(fragment.pageIndex, fragment.pageSize, true, false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList dl = fragment.getData();
        if (dl != null) {
            int total = dl.getTotal();
            if (total > 0) {
                // Rounded-up page count: a total of 24 with pageSize 12 gives exactly 2 pages, so
                // from pageIndex 1 no request is made and the pull completes.
                fragment.pageCount = total / fragment.pageSize;
                if (total % fragment.pageSize != 0) {
                    fragment.pageCount += 1;
                }
                // A page is requested only while one follows pageIndex (pages start at 0). The
                // request clears the list.
                if (fragment.pageIndex + 1 < fragment.pageCount) {
                    fragment.pageIndex += 1;
                    fragment.loadMessages(fragment.pageIndex, fragment.pageSize, true, false);
                    return;
                }
            }
        }
        // No further page: the pull ends here.
        refreshView.onRefreshComplete();
    }
}
