package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Stores the page-loading arguments when it is built and passes the same values to the owner's
 * loadPage on every click.
 */
class ParamClickListener implements View.OnClickListener {
    final SharedCourseListFragment owner;
    final int type;
    final int start;
    final int end;
    final boolean reverse;

    ParamClickListener(SharedCourseListFragment owner, int type, int start, int end, boolean reverse) {
        this.owner = owner;
        this.type = type;
        this.start = start;
        this.end = end;
        this.reverse = reverse;
    }

    @Override
    public void onClick(View v) {
        owner.loadPage(type, start, end, reverse);
    }
}
