/*
 * Shows course search results for one keyword in a four-column grid, with pull-to-refresh and no
 * category panel. The keyword comes from the String constructor. onActivityCreated loads the first
 * page with sort type 2 and sets a refresh listener. loadPage starts a SearchTask whose retry
 * action calls loadPage again with force set.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class SearchResultFragment extends BaseCourseListFragment {
    public static final String TAG = SearchResultFragment.class.getSimpleName();
    String keyword;
    /**
     * Paging starts at index 0 with 12 results per page; the first load uses these values.
     */
    int pageIndex = 0;
    int pageSize = 12;
    int pageCount = 0;

    public SearchResultFragment() {
        this(true);
    }


    public SearchResultFragment(boolean flag) {
        super(flag);
        this.setWithCategoryPanel(false);
        this.setPullToRefresh(true);
        this.setMode(1);
    }

    public SearchResultFragment(String keyword) {
        this(true);
        this.keyword = keyword;
    }

    final void loadPage(String keyword, int sortType, int pageIndex, int pageSize, boolean force) {
        // With no attached activity nothing loads. Without force, a page loads only when the list
        // holds no data yet, so a repeated onActivityCreated does not fetch again.
        if (this.getActivity() != null && (force || !this.hasData())) {
            SearchTask task = new SearchTask(this, this.getActivity(), keyword, sortType, pageIndex, pageSize);
            // The retry listener keeps this call's page index and size, so a retry asks for the
            // same page.
            task.setRetryListener(new SearchRetryClickListener(this, pageIndex, pageSize));
            task.execute((Void[]) null);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment built through the no-argument or boolean constructor has no keyword and loads
        // nothing here.
        if (!TextUtils.isEmpty(this.keyword)) {
            this.loadPage(this.keyword, 2, this.pageIndex, this.pageSize, false);
        }

        if (this.getListView() != null) {
            // When getListView returns null, no refresh listener is set.
            this.getListView().setOnRefreshListener(new SearchRefreshListener(this));
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        GridView gridView = this.getGridView().getRefreshableView();
        gridView.setNumColumns(4);

        return view;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
