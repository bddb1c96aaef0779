/*
 * Captures the arguments of one CategoryListFragment.fetchCourses request and replays them
 * unchanged on click. The fragment installs it as the load task's retry listener, so a retry
 * repeats the exact categories, tab and page that were asked for.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryListFragment owner;
    final String parentId;
    final String categoryId;
    final int tab;
    final int page;
    final int pageSize;
    final boolean forceRefresh;

    CategoryClickListener(final CategoryListFragment owner, final String parentId, final String categoryId, final int tab, final int page, final int pageSize, final boolean forceRefresh) {
        this.owner = owner;
        this.parentId = parentId;
        this.categoryId = categoryId;
        this.tab = tab;
        this.page = page;
        this.pageSize = pageSize;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(View v) {
        owner.fetchCourses(parentId, categoryId, tab, page, pageSize, forceRefresh);
    }
}
