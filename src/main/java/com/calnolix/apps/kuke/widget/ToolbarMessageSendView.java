/*
 * Toolbar with a back area and a send button. It inflates its layout into the inherited container,
 * tags the controls "back" and "send", and routes their clicks to the inherited onClick.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.widget.ToolbarView;

public class ToolbarMessageSendView extends ToolbarView {
    public ToolbarMessageSendView(Context context) {
        this(context, null);
    }

    public ToolbarMessageSendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup)inflater.inflate(R.layout.toolbar_send_message, this, true);

        setupClickListeners();
    }

    /**
     * Controls missing from the layout are skipped, so no listener is set on a null view.
     */
    private void setupClickListeners() {
        View backLayout = getBackLayout();
        if (backLayout != null) {
            backLayout.setTag("back");
            backLayout.setOnClickListener(this);
        }

        View sendView = getSendView();
        if (sendView != null) {
            sendView.setTag("send");
            sendView.setOnClickListener(this);
        }
    }

    /**
     * Each getter does a fresh findViewById on the container; the cast throws if that id belongs
     * to a different view type.
     */
    public LinearLayout getBackLayout() {
        return (LinearLayout)container.findViewById(R.id.back_layout);
    }

    public TextView getSendView() {
        return (TextView)container.findViewById(R.id.send_btn);
    }
}
