/*
 * Keeps one page of courses for the selected category in the list, loading it through an
 * ExcelCourseLoadTask and starting again from page zero whenever the category changes. loadData
 * stops when the fragment has no activity, or when data is already present and no refresh is asked
 * for. Each task carries a retry listener built from the same arguments. onActivityCreated starts
 * the first load only when the category panel is shown, and it attaches a pull-to-refresh
 * listener.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaro.apps.data.base.DataList;

public class PagedListFragment extends BaseCourseListFragment {
    public static final String TAG = PagedListFragment.class.getSimpleName();

    int pageIndex = 0;

    int pageSize = 12; /* LEAST COMMON MULTIPLE of 2, 3, 4, 6 */

    int pageCount = 0;

    public PagedListFragment() {
        this(true);
    }

    public PagedListFragment(boolean withCategoryPanel) {
        super(withCategoryPanel);
    }

    void loadData(int categoryType, int pageIndex, int pageSize, boolean refresh) {
        if (getActivity() == null) {
            return;
        }

        // Only a refresh call replaces data that is already loaded, so a later plain load leaves
        // the current list alone.
        if (!refresh && hasData()) {
            return;
        }

        ExcelCourseLoadTask loadTask = new ExcelCourseLoadTask(this, getActivity(), categoryType, pageIndex,
                pageSize);
        // The retry listener gets the same category, page, size and refresh flag, so a retry
        // repeats this exact request.
        loadTask.setRetryListener(new PagedListRetryListener(this, categoryType, pageIndex, pageSize, refresh));
        loadTask.execute((Void[]) null);
    }

    @Override
    public void setCategoryType(int categoryType) {
        if (getCategoryType() != categoryType) {
            super.setCategoryType(categoryType);

            // Resetting the page and clearing the data first means the forced load below fills an
            // empty list from page zero.
            pageIndex = 0;
            setData(null);

            loadData(categoryType, pageIndex, pageSize, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isWithCategoryPanel()) {
            loadData(getCategoryType(), pageIndex, pageSize, false);
        }

        if (getListView() != null) {
            getListView().setOnRefreshListener(new PagedListRefreshListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
