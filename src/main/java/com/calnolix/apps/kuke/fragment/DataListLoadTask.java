package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

/**
 * Fetches one page through CourseApi.getExcelCourses. The base task receives only second and
 * third, while the fetch uses first, second and third in that order.
 */
class DataListLoadTask extends BaseCourseLoadTask {

    final PagedListFragment owner2;
    private int first;
    private int second;
    private int third;

    public DataListLoadTask(PagedListFragment owner, Context context, int first, int second, int third) {
        super(owner, context, second, third);
        this.owner2 = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        return CourseApi.getExcelCourses(getContext(), first, second, third);
    }
}
