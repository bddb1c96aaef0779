/*
 * Message-editing toolbar that inflates its own layout into the inherited container. It tags the
 * select-all, have-read, delete and cancel buttons with strings and routes their clicks to the
 * inherited onClick. setEditEnabled switches the have-read button between enabled white text and
 * disabled grey text.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.widget.ToolbarView;

public class ToolbarMessageEditView extends ToolbarView {
    private boolean editEnabled;

    public ToolbarMessageEditView(Context context) {
        this(context, null);
    }

    public ToolbarMessageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout to this view, so the returned container is
        // this toolbar and every getter searches it.
        container = (ViewGroup)inflater.inflate(R.layout.toolbar_edit_message, this, true);

        setupClickListeners();
    }

    /**
     * Each button is optional: a missing id yields null and is skipped, so a layout lacking a
     * button still builds.
     */
    private void setupClickListeners() {
        View selectAllView = getSelectAllView();
        if (selectAllView != null) {
            selectAllView.setTag("select_all");
            selectAllView.setOnClickListener(this);
        }

        View haveReadView = getHaveReadView();
        if (haveReadView != null) {
            haveReadView.setTag("have_read");
            haveReadView.setOnClickListener(this);
        }
        View deleteView = getDeleteView();
        if (deleteView != null) {
            deleteView.setTag("delete");
            deleteView.setOnClickListener(this);
        }
        View cancelView = getCancelView();
        if (cancelView != null) {
            cancelView.setTag("cancel");
            cancelView.setOnClickListener(this);
        }
    }

    /**
     * Only the have-read button is affected: disabling blocks its clicks and greys its text, and
     * enabling restores white text.
     */
    public void setEditEnabled(boolean enabled) {
        this.editEnabled = enabled;
        if (getHaveReadView() != null) {
            getHaveReadView().setEnabled(enabled);
            if (!enabled) {
                getHaveReadView().setTextColor(Color.GRAY);
            } else {
                getHaveReadView().setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Each getter looks the view up on every call instead of caching it, and returns null when the
     * layout lacks that id.
     */
    public TextView getCancelView() {
        return (TextView)container.findViewById(R.id.cancel_btn);
    }

    public TextView getDeleteView() {
        return (TextView)container.findViewById(R.id.delete_btn);
    }

    public TextView getHaveReadView() {
        return (TextView)container.findViewById(R.id.have_read_btn);
    }

    public TextView getSelectAllView() {
        return (TextView)container.findViewById(R.id.select_all_btn);
    }
}
