/*
 * Retries a failed search page by calling loadPage with force set, so the request runs even when
 * the list already holds data.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    final int pageIndex;
    final int pageSize;

    SearchRetryClickListener(SearchResultFragment fragment, int pageIndex, int pageSize) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public void onClick(View view) {
        // Page index and size are those captured with the task, the keyword is read from the
        // fragment at click time, and the sort type is fixed at 2.
        this.fragment.loadPage(this.fragment.keyword, 2, this.pageIndex, this.pageSize, true);
    }
}
