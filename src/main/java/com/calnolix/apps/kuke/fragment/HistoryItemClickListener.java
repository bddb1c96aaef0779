/*
 * Handles a tap on one history row, bound to that row's position when it is created. In mode 0 it
 * stamps the entry with the current time and opens it, but only when the course id is set and the
 * network check passes. In any other mode it toggles the entry's selection and refreshes both the
 * list and grid adapters.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.mitaro.common.NetworkUtils;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryCourseListFragment fragment;

    private int position;

    public HistoryItemClickListener(HistoryCourseListFragment historyCourseListFragment, int position) {
        this.fragment = historyCourseListFragment;
        this.position = 0;
        
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HistoryCourseListFragment.HistoryInfo info = (HistoryCourseListFragment.HistoryInfo) fragment.items.get(position);
        if (fragment.mode == 0) {
            if (info != null && info.courseId != null && NetworkUtils.checkNetworkOrPrompt(fragment.getActivity())) {
                info.lastViewTime = System.currentTimeMillis();
                fragment.openHistoryItem(info.courseId, info.title);
            }
        } else {
            info.selected = !info.selected;
            fragment.listAdapter.notifyDataSetChanged();
            fragment.gridAdapter.notifyDataSetChanged();
        }
    }
}
