/*
 * Reads the course link text box and, if it holds anything, has CourseLinkFragment parse the link
 * and play the course.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;

class CourseLinkClickListener implements View.OnClickListener {
    final CourseLinkFragment fragment;

    CourseLinkClickListener(CourseLinkFragment courseLinkFragment) {
        this.fragment = courseLinkFragment;
    }

    @Override
    public void onClick(View v) {
        EditText linkTextView = (EditText) fragment.getView().findViewById(R.id.course_link_text);
        String courseLink = linkTextView.getText().toString();
        // Empty input is ignored without a message; the text is not trimmed, so a link of only
        // spaces still goes on.
        if (!TextUtils.isEmpty(courseLink)) {
            fragment.parseLinkAndPlay(courseLink);
        }
    }
}
