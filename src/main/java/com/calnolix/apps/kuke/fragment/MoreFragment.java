/*
 * Screen with capture, course link and about rows. Once the activity exists, bindListeners
 * attaches one click listener per row, each holding this fragment, and tints three icons dark
 * green. showBrowseFragment swaps a CourseLinkFragment into the browse panel and adds the change
 * to the back stack.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.fragment.ContainerFragment;

public class MoreFragment extends ContainerFragment {
    public static final String TAG = MoreFragment.class.getSimpleName();

    public MoreFragment() {
        super(R.layout.more);
    }

    /**
     * Needs getView(), so it can run only after onCreateView has returned a view, which is why
     * onActivityCreated calls it. A missing row or icon id fails on null here.
     */
    private void bindListeners() {
        RelativeLayout captureLayout = (RelativeLayout) getView().findViewById(
                R.id.capture_layout);
        captureLayout.setOnClickListener(new CaptureClickListener(this));

        RelativeLayout courseLinkLayout = (RelativeLayout) getView().findViewById(
                R.id.course_link_layout);
        courseLinkLayout.setOnClickListener(new OpenCourseLinkClickListener(this));


        RelativeLayout aboutLayout = (RelativeLayout) getView().findViewById(
                R.id.about_layout);
        aboutLayout.setOnClickListener(new AboutClickListener(this));

        // Each icon uses the same dark green whether idle or pressed.
        HolographicImageView iv = (HolographicImageView) getView().findViewById(
                R.id.qr_code_icon);
        iv.setDefaultColor(getActivity().getResources().getColor(
                R.color.dark_green));
        iv.setDefaultColor(getActivity().getResources().getColor(
                R.color.dark_green));
        iv.setHighlightColor(getActivity().getResources().getColor(
                R.color.dark_green));

        iv = (HolographicImageView) getView().findViewById(R.id.course_link_icon);
        iv.setDefaultColor(getActivity().getResources().getColor(
                R.color.dark_green));
        iv.setHighlightColor(getActivity().getResources().getColor(
                R.color.dark_green));

        iv = (HolographicImageView) getView().findViewById(R.id.about_icon);
        iv.setDefaultColor(getActivity().getResources().getColor(
                R.color.dark_green));
        iv.setHighlightColor(getActivity().getResources().getColor(
                R.color.dark_green));
    }

    /**
     * The back stack entry lets Back restore the earlier content of browse_panel;
     * CourseLinkFragment.TAG lets the fragment be found again by tag.
     */
    final void showBrowseFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CourseLinkFragment cutl = new CourseLinkFragment();
        ft.replace(R.id.browse_panel, cutl, CourseLinkFragment.TAG);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindListeners();
    }
}
