/*
 * Toolbar with cancel and delete buttons for editing a course list, reporting to the host
 * activity. onAttach takes the activity as the DeleteToolbarListener, the buttons are tagged and
 * bound in onActivityCreated, and onClick tells them apart by tag. Both buttons end by pressing
 * back. onCancel is sent on every detach while a listener is set.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.fragment.ToolbarFragment;
import com.mitaro.common.Logger;

/**
 * 
 * Classname:DeleteToolbarFragment
 * Description:课程编辑工具栏
 */
public class DeleteToolbarFragment extends ToolbarFragment {
    public static final String TAG = DeleteToolbarFragment.class.getSimpleName();

    private DeleteToolbarListener listener = null;

    private void bindButtons() {
        View cancelBtn = cancelButton();
        if (cancelBtn != null) {
            // The tags "cancel" and "delete" are what onClick compares against, so the two places
            // must match.
            cancelBtn.setTag("cancel");
            cancelBtn.setOnClickListener(this);
        }

        View doneBtn = doneButton();
        if (doneBtn != null) {
            doneBtn.setTag("delete");
            doneBtn.setOnClickListener(this);
        }
    }

    public TextView cancelButton() {
        TextView cancelBtn = (TextView) getView().findViewById(R.id.cancel_btn);
        return cancelBtn;
    }

    public TextView doneButton() {
        TextView doneBtn = (TextView) getView().findViewById(R.id.done_btn);
        return doneBtn;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindButtons();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeleteToolbarListener; any other activity makes this
        // cast throw ClassCastException.
        listener = (DeleteToolbarListener) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ("cancel".equals(v.getTag())) {
            getActivity().onBackPressed();
        } else if ("delete".equals(v.getTag())) {
            if (listener != null) {
                // onDelete runs before the back press; onDetach still sends onCancel later if the
                // fragment is then detached.
                listener.onDelete();
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo(TAG, "#### onCreateView");
        // Inflates delete_toolbar itself instead of calling the base onCreateView.
        return inflater.inflate(R.layout.delete_toolbar, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onCancel();
        }
    }

}
