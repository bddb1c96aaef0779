/*
 * Switches the course details screen to its comments tab: hides the info panel, shows the comment
 * panel and marks the comment tab selected.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class CommentTabClickListener implements View.OnClickListener {
    final CourseDetailsFragment fragment;

    CommentTabClickListener(CourseDetailsFragment courseDetailsFragment) {
        this.fragment = courseDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.infoPanel.setVisibility(View.INVISIBLE);
        fragment.commentPanel.setVisibility(View.VISIBLE);

        fragment.setTabSelected(true);
    }
}
