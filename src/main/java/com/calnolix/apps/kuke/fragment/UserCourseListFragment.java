/*
 * Lists the signed-in user's collected courses page by page, optionally with a category bar.
 * loadForCurrentUser checks for an authenticated user and calls requestPage, which starts a
 * CoursePageLoadTask and gives it a RetryClickListener holding the same arguments. Changing the
 * category resets to page 0, clears the data and forces a load. UserCourseRefreshListener handles
 * pulls on the list.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.DataList;

/**
 * 
 * Classname:UserCourseListFragment
 * Description:课程列表界面
 */
public class UserCourseListFragment extends BaseCourseListFragment {
    public static final String TAG = UserCourseListFragment.class.getSimpleName();
    
    /**
     *当前页数
     */
    int pageIndex = 0;
    /**
     *每页显示条数
     */
    int pageSize = 12;
    /**
     *总页数
     */
    int pageCount = 0;

    public UserCourseListFragment() {
        this(true);
    }

    public UserCourseListFragment(boolean withCategoryBar) {
        super(withCategoryBar);
    }

    void loadForCurrentUser(int categoryType, int pageIndex, int pageSize, boolean forceReload) {
        if (getActivity() == null) {
            return;
        }

        UserInfo me = getBaseApplication().getUserInfo();

        // With no user, or one who is not authenticated, nothing loads and no message is shown.
        if (me == null || !me.isAuthenticated()) {
            return;
        }
        // The user's token is passed in requestPage's username parameter, which goes on to the
        // course API.
        requestPage(me.getToken(), categoryType, pageIndex, pageSize, forceReload);
    }

    final void requestPage(String username, int categoryType, int pageIndex, int pageSize, boolean forceReload) {
        if (getActivity() == null) {
            return;
        }

        // Unforced requests are skipped once data exists, so reopening does not reload; forced
        // ones start a task whenever an activity is attached.
        if (!forceReload && hasData()) {
            return;
        }

        CoursePageLoadTask loadTask = new CoursePageLoadTask(this, getActivity(), username, categoryType, pageIndex,
                pageSize);
        loadTask.setRetryListener(new RetryClickListener(this, username, categoryType, pageIndex, pageSize, forceReload));

        loadTask.execute((Void[]) null);
    }

    @Override
    public void setCategoryType(int categoryType) {
        // Choosing the same category again changes nothing.
        if (getCategoryType() != categoryType) {
            super.setCategoryType(categoryType);

            pageIndex = 0;
            setData(null);
            loadForCurrentUser(categoryType, pageIndex, pageSize, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads on creation only when the category panel is shown.
        if (isWithCategoryPanel()) {
            loadForCurrentUser(getCategoryType(), pageIndex, pageSize, false);
        }

        //设置分页加载监听
        if (getListView() != null) {
            getListView().setOnRefreshListener(new UserCourseRefreshListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
