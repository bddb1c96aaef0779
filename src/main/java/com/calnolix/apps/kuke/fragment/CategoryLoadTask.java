/*
 * Background loader for CategoryListFragment. The stored category ids, tab and paging values are
 * sent to CourseApi.getCoursesByGradeSubject, and the returned DataList goes to the base task's
 * result handling.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

class CategoryLoadTask extends BaseCourseLoadTask {
    final CategoryListFragment categoryFragment;
    private String categoryId;
    private String subCategoryId;
    private int tab;
    private int page;
    private int pageSize;

    public CategoryLoadTask(final CategoryListFragment owner, final Context context, final String categoryId, final String subCategoryId, final int tab, final int page, final int pageSize) {
        super(owner, context, page, pageSize);
        this.categoryFragment = owner;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.tab = tab;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        // The varargs params are ignored; every input comes from the constructor, so one task
        // serves exactly one request.
        return CourseApi.getCoursesByGradeSubject(getContext(), categoryId, subCategoryId, tab, page, pageSize);
    }
}
