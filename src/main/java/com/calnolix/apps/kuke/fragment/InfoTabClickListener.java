/*
 * Switches the course details screen to its info tab: shows the info panel, hides the comment
 * panel and marks the info tab selected.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class InfoTabClickListener implements View.OnClickListener {
    final CourseDetailsFragment fragment;

    InfoTabClickListener(CourseDetailsFragment courseDetailsFragment) {
        this.fragment = courseDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.infoPanel.setVisibility(View.VISIBLE);
        fragment.commentPanel.setVisibility(View.INVISIBLE);

        fragment.setTabSelected(false);
    }
}
