/*
 * Background loader for one page of courses for a PagedListFragment. The constructor captures the
 * sort order, page index and page size, and loadInBackground runs the fetch with exactly those
 * captured values.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

/**
 * Fetches one page through CourseApi.getExcelCourses. The base task receives only the page index
 * and size, while the fetch uses the sort order, page index and page size in that order.
 */
class ExcelCourseLoadTask extends BaseCourseLoadTask {

    final PagedListFragment owner;
    private int orderType;
    private int pageIndex;
    private int pageSize;

    public ExcelCourseLoadTask(PagedListFragment owner, Context context, int orderType, int pageIndex, int pageSize) {
        super(owner, context, pageIndex, pageSize);
        this.owner = owner;
        this.orderType = orderType;
        // The page index and size are also kept in this class, because loadInBackground reads
        // these copies rather than anything held by the base task.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        return CourseApi.getExcelCourses(getContext(), orderType, pageIndex, pageSize);
    }
}
