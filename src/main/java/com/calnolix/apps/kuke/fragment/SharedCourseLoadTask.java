/*
 * Background loader for one page of SharedCourseListFragment, fetched through
 * CourseApi.getLastOrExcelCourses. The paging values passed to the base task are also kept here,
 * and the fetch reads these copies.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

/**
 * Loads one fixed page. Sort order, page index and page size are captured when the task is built;
 * the base task gets the page index and size.
 */
class SharedCourseLoadTask extends BaseCourseLoadTask {
    final SharedCourseListFragment owner;
    private int orderType;
    private int pageIndex;
    private int pageSize;
    public SharedCourseLoadTask(SharedCourseListFragment owner, Context context, int orderType, int pageIndex, int pageSize) {
        super(owner, context, pageIndex, pageSize);
        this.owner = owner;
        this.orderType = orderType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * The params are ignored. Every call uses the sort order, page index and page size given to
     * the constructor.
     */
    public DataList loadInBackground(Object... params) {
        // The API result goes back to the base task as it is, including a null.
        return CourseApi.getLastOrExcelCourses(getContext(), orderType, pageIndex, pageSize);
    }
}
