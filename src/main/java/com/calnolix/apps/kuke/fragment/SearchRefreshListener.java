/*
 * Pull-to-refresh callbacks for SearchResultFragment. They drive its pageIndex, pageSize and
 * pageCount fields and request pages through loadPage with the fragment's current keyword. Every
 * request passes 2 as the second argument and true as the last, so both directions force a fetch
 * of the same kind; only the page index differs.
 */
package com.calnolix.apps.kuke.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.mitaro.apps.data.base.DataList;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SearchResultFragment fragment;

    SearchRefreshListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts over: resets to page 0, clears the data, and forces a fetch.
     */
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.fragment.pageIndex = 0;
        this.fragment.setData(null);
        // pageIndex was set to 0 just above, so this always asks for the first page of the current
        // keyword.
        this.fragment.loadPage(this.fragment.keyword, 2, this.fragment.pageIndex, this.fragment.pageSize, true);
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DataList data = this.fragment.getData();
        ListView listView = this.fragment.getListView().getRefreshableView();
        // Records the first visible row before more results are loaded.
        this.fragment.setScrollPosition(listView.getFirstVisiblePosition());
        // Nothing is loaded until an earlier page has supplied a total.
        if(data != null) {
            int total = data.getTotal();
            if(total > 0) {
                // Page count rounds up. A total of 25 with size 12 gives 2, then 3.
                this.fragment.pageCount = total / this.fragment.pageSize;
                if(total % this.fragment.pageSize != 0) {
                    ++this.fragment.pageCount;
                }

                // The check comes before the increment: with pageCount 3, pageIndex 2 becomes 3
                // and is requested, while pageIndex 3 stops here.
                if(this.fragment.pageIndex < this.fragment.pageCount) {
                    ++this.fragment.pageIndex;
                    this.fragment.loadPage(this.fragment.keyword, 2, this.fragment.pageIndex, this.fragment.pageSize, true);
                }
            }

        }
    }
}
