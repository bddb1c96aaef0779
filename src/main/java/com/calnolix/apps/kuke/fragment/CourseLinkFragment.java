/*
 * Lets the user paste a course link and play it. The play button's click listener reads the text
 * box and calls parseLinkAndPlay, which takes the course code from the link and starts a
 * CourseDetailsLoadTask. That task opens the player when the details load successfully. Buttons
 * are wired in onActivityCreated, after the layout exists.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.fragment.ContainerFragment;
import com.mitaro.common.Logger;

import java.util.Map;

/**
 * 
 * Classname:CourseLinkFragment
 * Description:课程链接界面
 */
public class CourseLinkFragment extends ContainerFragment {
    public static final String TAG = CourseLinkFragment.class.getSimpleName();

    public CourseLinkFragment() {
        super(R.layout.course_link);
    }

    private void initButtons() {
        // The click listener goes on course_play_btn, the same view colored below as playButton;
        // course_link_btn only gets its colors here.
        ImageView containedBtn = (ImageView) getView().findViewById(R.id.course_play_btn);
        if (containedBtn != null) {
            containedBtn.setOnClickListener(new CourseLinkClickListener(this));
        }

        HolographicImageView linkButton = (HolographicImageView) getView().findViewById(R.id.course_link_btn);
        linkButton.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        linkButton.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));

        HolographicImageView playButton = (HolographicImageView) getView().findViewById(R.id.course_play_btn);
        playButton.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        playButton.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
    }

    /**
     * Turns on the progress dialog, automatic re-login and error dialog flags, then runs the task;
     * playback starts from the task once successful details arrive.
     */
    private void loadCourse(Context context, String courseId, String courseCode) {
        CourseDetailsLoadTask loadTask = new CourseDetailsLoadTask(this, context, courseId, courseCode);

        loadTask.setShowDialog(true);
        loadTask.setAutoRelogin(true);
        loadTask.setShowErrorDialog(true);
        loadTask.execute((Void[]) null);
    }

    /**
     * Only the vId query parameter is used, passed as the course code with a null course id.
     * Nothing loads when parsing yields null or no parameters. If parameters exist but vId does
     * not, or is no number, the server answers that there is no such course.
     */
    void parseLinkAndPlay(String courseLink) {
        Map<String, String> params = Logger.parseQueryParams(courseLink);
        if (params != null && params.size() > 0) {
            loadCourse(getActivity(), null, params.get("vId"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists because initButtons looks its views up through getView.
        initButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
