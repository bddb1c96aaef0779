package com.calnolix.apps.kuke.fragment;

import android.view.View;

/**
 * Repeats a fixed loadData request on the owning list. The three ints and the flag are captured at
 * creation and passed on unchanged.
 */
class ItemClickListener implements View.OnClickListener {

    final PagedListFragment owner;
    final int first;
    final int second;
    final int third;
    final boolean flag;

    ItemClickListener(PagedListFragment owner, int first, int second, int third, boolean flag) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        owner.loadData(first, second, third, flag);
    }
}
