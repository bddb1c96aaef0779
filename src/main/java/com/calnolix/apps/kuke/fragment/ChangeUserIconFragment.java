/*
 * Shows the screen for choosing a new user icon, with one row for taking a photo and one for
 * picking from the gallery. Each row's listener keeps this fragment and starts the matching
 * activity through its base activity.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;

public class ChangeUserIconFragment extends TitleBarFragment {

    public static final String TAG = ChangeUserIconFragment.class.getSimpleName();

    public ChangeUserIconFragment() {
        super(R.layout.account_change_usericon);
    }

    /**
     * Needs getView() to be non-null, so it is called from onActivityCreated. Both icons get dark
     * green for their default and highlight colors, and the listeners go on the whole rows rather
     * than on the icons alone.
     */
    private void bindCancelButton() {
        ((TextView)getView().findViewById(R.id.title)).setText(R.string.change_usericon);
        HolographicImageView img = (HolographicImageView)getView().findViewById(R.id.take_photo_btn);
        img.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        img.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        img = (HolographicImageView)getView().findViewById(R.id.fetch_photo_btn);
        img.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        img.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        getView().findViewById(R.id.take_photo_layout).setOnClickListener(new TakePhotoClickListener(this));
        getView().findViewById(R.id.fetch_photo_layout).setOnClickListener(new FetchPhotoClickListener(this));
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCancelButton();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
}
