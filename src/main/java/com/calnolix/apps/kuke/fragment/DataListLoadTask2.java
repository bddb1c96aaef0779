package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

/**
 * Loads one fixed page. Page, page size and sort type are captured when the task is built and are
 * also passed to the base task.
 */
class DataListLoadTask2 extends BaseCourseLoadTask {
    final SharedCourseListFragment owner;
    private int page;
    private int pageSize;
    private int sortType;
    public DataListLoadTask2(SharedCourseListFragment owner, Context context, int page, int pageSize, int sortType) {
        super(owner, context, pageSize, sortType);
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
    }

    /**
     * The params are ignored. Every call uses the page, page size and sort type given to the
     * constructor.
     */
    public DataList loadInBackground(Object... params) {
        return CourseApi.getLastOrExcelCourses(getContext(), page, pageSize, sortType);
    }
}
