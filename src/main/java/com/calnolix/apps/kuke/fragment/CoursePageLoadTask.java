/*
 * Loads one page of a user's collected courses for a category. The page index and size go both to
 * BaseCourseLoadTask and to fetchPage, which calls the course API with the stored username and
 * category. loadInBackground only forwards to fetchPage.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

class CoursePageLoadTask extends BaseCourseLoadTask {
    final UserCourseListFragment fragment;

    /**
     * Passed to the API as given; UserCourseListFragment supplies the user's token here.
     */
    private String username;
    private int categoryType;
    private int pageIndex;
    private int pageSize;

    public CoursePageLoadTask(UserCourseListFragment userCourseListFragment, Context context, String username,
            int categoryType, int pageIndex, int pageSize) {
        super(userCourseListFragment, context, pageIndex, pageSize);

        this.fragment = userCourseListFragment;
        this.username = username;
        this.categoryType = categoryType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public DataList fetchPage(Void... params) {
        return CourseApi.getCollectedCourses(getContext(), username, categoryType, pageIndex, pageSize);
    }

    @Override
    public Object loadInBackground(Object[] params) {
        return fetchPage((Void[]) params);
    }
}
