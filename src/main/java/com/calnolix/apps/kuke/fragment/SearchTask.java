/*
 * Background task that fetches one page of course search results for SearchResultFragment. The
 * keyword, sort type, page index and size given to the constructor are kept here and passed
 * unchanged to CourseApi.searchCourses in loadInBackground. Page index and size also go to the
 * base task, together with the fragment and context.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

class SearchTask extends BaseCourseLoadTask {
    final SearchResultFragment outer;
    private String keyword;
    private int sortType;
    private int pageIndex;
    private int pageSize;

    public SearchTask(SearchResultFragment fragment, Context context, String keyword, int sortType, int pageIndex, int pageSize) {
        super(fragment, context, pageIndex, pageSize);
        this.outer = fragment;
        this.keyword = keyword;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        return CourseApi.searchCourses(this.getContext(), this.keyword, this.sortType, this.pageIndex, this.pageSize);
    }
}
