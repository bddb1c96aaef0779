/*
 * Main top toolbar with back, search, message, edit and two sort buttons, plus an unread-count
 * badge on the message button. The constructor inflates the layout and tags each control present
 * for the inherited onClick. setMessageCount shows or hides the badge. setSortType moves the
 * selection between sort-by-name (type 2) and sort-by-time (type 1).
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

public class ToolbarTopView extends ToolbarView {
    /**
     * The unread count on the message button.
     */
    private BadgeView badgeView;
    /**
     * Defaults to 2, so sort-by-name starts selected; setSortType only ever stores 1 or 2.
     */
    private int sortType = 2;

    public ToolbarTopView(Context context) {
        this(context, null);
    }

    public ToolbarTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup)inflater.inflate(R.layout.toolbar_top, this, true);

        setupClickListeners();
    }

    private void setupClickListeners() {
        View backLayout = getBackLayout();
        if (backLayout != null) {
            backLayout.setTag("back");
            backLayout.setOnClickListener(this);
        }

        View searchView = getSearchView();
        if (searchView != null) {
            searchView.setTag("search");
            searchView.setOnClickListener(this);
        }

        View messageView = getMessageView();
        if (messageView != null) {
            messageView.setTag("message");
            messageView.setOnClickListener(this);
            // The badge is created only when the layout has a message button; otherwise badgeView
            // stays null, the badge methods do nothing, and getBadgeView returns null.
            badgeView = new BadgeView(context, messageView);
        }

        // Unlike the other controls, the edit button has no getter and is looked up directly here.
        View editView = container.findViewById(R.id.edit);
        if (editView != null) {
            editView.setTag("edit");
            editView.setOnClickListener(this);
        }

        View sortByNameView = getSortByNameView();
        if (sortByNameView != null) {
            sortByNameView.setTag("sort_by_name");
            sortByNameView.setOnClickListener(this);
            // Initial selection follows the default sortType of 2, so the name button starts
            // selected and the time button does not.
            sortByNameView.setSelected(sortType == 2);
        }

        View sortByTimeView = getSortByTimeView();
        if (sortByTimeView != null) {
            sortByTimeView.setTag("sort_by_time");
            sortByTimeView.setOnClickListener(this);
            sortByTimeView.setSelected(sortType == 1);
        }
    }

    public void hideBadge() {
        if (badgeView != null) {
            badgeView.hide();
        }
    }

    public LinearLayout getBackLayout() {
        return (LinearLayout)container.findViewById(R.id.back_layout);
    }

    public ImageView getBackView() {
        return (ImageView)container.findViewById(R.id.back_btn);
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    public ImageView getIconView() {
        return (ImageView)container.findViewById(R.id.icon);
    }

    public View getMessageView() {
        return container.findViewById(R.id.message_btn_layout);
    }

    public ImageView getSearchView() {
        return (ImageView)container.findViewById(R.id.search_btn);
    }

    public TextView getSortByNameView() {
        return (TextView)container.findViewById(R.id.sort_by_name_btn);
    }

    public TextView getSortByTimeView() {
        return (TextView)container.findViewById(R.id.sort_by_time_btn);
    }

    public LinearLayout getSortLayout() {
        return (LinearLayout)container.findViewById(R.id.toolbar_sort_layout);
    }

    public TextView getTitleView() {
        return (TextView)container.findViewById(R.id.title);
    }

    public void setMessageCount(int count) {
        if (badgeView != null) {
            // A positive count is shown as decimal text, so 7 shows "7"; zero or a negative count
            // hides the badge instead.
            if (count > 0) {
                badgeView.setText(String.valueOf(count));
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    public void setSortType(int type) {
        // The current type and any value other than 1 or 2 are ignored, so the buttons and the
        // field change only on a real switch.
        if (type == this.sortType) {
            return;
        }
        if (type != 2 && type != 1) {
            return;
        }

        // The two buttons flip together: type 1 selects the time button and deselects the name
        // button, and a button missing from the layout is skipped.
        View sortByNameView = getSortByNameView();
        if (sortByNameView != null) {
            sortByNameView.setSelected(type == 2);
        }
        View sortByTimeView = getSortByTimeView();
        if (sortByTimeView != null) {
            sortByTimeView.setSelected(type == 1);
        }

        this.sortType = type;
    }
}
