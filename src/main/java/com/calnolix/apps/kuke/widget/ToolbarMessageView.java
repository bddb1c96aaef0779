/*
 * Message toolbar with back, edit and send buttons plus two tabs, notice and info. The tabs'
 * selected states follow messageType, where 1 is notice and 2 is info. Controls are tagged and
 * routed to the inherited onClick, and setMessageType moves the selection between the tabs.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.widget.ToolbarView;

public class ToolbarMessageView extends ToolbarView {
    /**
     * Starts at 1, so the notice tab is selected when the toolbar is built; setMessageType only
     * ever stores 1 or 2.
     */
    private int messageType = 1;

    public ToolbarMessageView(Context context) {
        this(context, null);
    }

    public ToolbarMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup)inflater.inflate(R.layout.toolbar_message, this, true);

        setupClickListeners();
    }

    private void setupClickListeners() {
        View backLayout = getBackLayout();
        if (backLayout != null) {
            backLayout.setTag("back");
            backLayout.setOnClickListener(this);
        }

        View messageNoticeView = getMessageNoticeView();
        if (messageNoticeView != null) {
            messageNoticeView.setTag("message_notice");
            messageNoticeView.setOnClickListener(this);
            // At construction the field still holds its default of 1, so notice is selected and
            // info is not.
            messageNoticeView.setSelected(messageType == 1);
        }

        View messageInfoView = getMessageInfoView();
        if (messageInfoView != null) {
            messageInfoView.setTag("message_info");
            messageInfoView.setOnClickListener(this);
            messageInfoView.setSelected(messageType == 2);
        }

        View messageEditView = getEditView();
        if (messageEditView != null) {
            messageEditView.setTag("edit");
            messageEditView.setOnClickListener(this);
        }

        View messageSendView = getMessageSendView();
        if (messageSendView != null) {
            messageSendView.setTag("send_message");
            messageSendView.setOnClickListener(this);
        }
    }

    public LinearLayout getBackLayout() {
        return (LinearLayout)container.findViewById(R.id.back_layout);
    }

    /**
     * 编辑
     */
    public ImageView getEditView() {
        return (ImageView)container.findViewById(R.id.message_edit_btn);
    }

    public TextView getMessageInfoView() {
        return (TextView)container.findViewById(R.id.message_info_btn);
    }

    /**
     * 消息通知
     */
    public TextView getMessageNoticeView() {
        return (TextView)container.findViewById(R.id.message_notice_btn);
    }

    public ImageView getMessageSendView() {
        return (ImageView)container.findViewById(R.id.send_message_btn);
    }

    public void setMessageType(int messageType) {
        // Repeating the current type does nothing, and any value other than 1 or 2 is rejected,
        // leaving the tabs and the field unchanged.
        if (messageType == this.messageType) {
            return;
        }
        if (messageType != 1 && messageType != 2) {
            return;
        }

        // For type 2 the notice tab is deselected and the info tab selected; a tab missing from
        // the layout is skipped.
        View messageNoticeView = getMessageNoticeView();
        if (messageNoticeView != null) {
            messageNoticeView.setSelected(messageType == 1);
        }
        View messageInfoView = getMessageInfoView();
        if (messageInfoView != null) {
            messageInfoView.setSelected(messageType == 2);
        }

        // Stored only after a valid change, so the equality check above always compares against
        // the selection last applied.
        this.messageType = messageType;
    }
}
