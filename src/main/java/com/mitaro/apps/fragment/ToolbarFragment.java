/*
 * Fragment that acts as an OnClickListener and hands each click to its ToolbarClickListener,
 * dropping clicks while none is set. Its setListener overloads TrackedFragment's by parameter
 * type.
 */
package com.mitaro.apps.fragment;

import android.view.View;

import com.mitaro.apps.widget.ToolbarClickListener;

public class ToolbarFragment extends TrackedFragment implements
        View.OnClickListener {
    protected ToolbarClickListener toolbarListener;

    public void setListener(ToolbarClickListener listener) {
        this.toolbarListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (toolbarListener != null) {
            toolbarListener.onToolbarClick(v);
        }
    }
}
