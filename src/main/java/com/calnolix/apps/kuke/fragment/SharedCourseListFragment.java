/*
 * Lists shared courses page by page, optionally with a category bar. loadPage starts a
 * SharedCourseLoadTask with a retry listener holding the same arguments. setCategoryType and
 * pull-down refresh reset to page 0, clear the data and force a load, while
 * SharedPullRefreshListener advances pageIndex on pull-up. The page fields are package-visible so
 * that listener can change them.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaro.apps.data.base.DataList;

public class SharedCourseListFragment extends BaseCourseListFragment {
    public static final String TAG = SharedCourseListFragment.class.getSimpleName();

    int pageIndex = 0;
    int pageSize = 12;
    /**
     * Filled in by SharedPullRefreshListener from the total the server reports.
     */
    int pageCount = 0;

    public SharedCourseListFragment() {
        this(true);
    }
    
    public SharedCourseListFragment(boolean withCategoryBar) {
        super(withCategoryBar);
    }

    /**
     * Returns early when there is no activity, and also when data already exists unless
     * forceReload is true.
     */
    void loadPage(int categoryType, int pageIndex, int pageSize, boolean forceReload) {
        if (getActivity() == null) {
            return;
        }

        if (!forceReload && hasData()) {
            return;
        }

        SharedCourseLoadTask loadTask = new SharedCourseLoadTask(this, getActivity(), categoryType, pageIndex, pageSize);
        loadTask.setRetryListener(new SharedCourseRetryListener(this, categoryType, pageIndex, pageSize, forceReload));

        loadTask.execute((Void[]) null);
    }

    @Override
    public void setCategoryType(int categoryType) {
        // Picking the current category again does nothing; a new one clears the list and loads its
        // first page.
        if (getCategoryType() != categoryType) {
            super.setCategoryType(categoryType);

            pageIndex = 0;
            setData(null);
            loadPage(categoryType, pageIndex, pageSize, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment with a category panel loads on creation.
        if (isWithCategoryPanel()) {
            loadPage(getCategoryType(), pageIndex, pageSize, false);
        }
        
        if (getListView() != null) {
            getListView().setOnRefreshListener(new SharedPullRefreshListener(this));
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
