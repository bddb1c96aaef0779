/*
 * A frame layout that is its own click listener and forwards each click it receives to an optional
 * toolbar listener. Clicks that arrive while no listener is set are dropped.
 */
package com.mitaro.apps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolbarView extends FrameLayout implements View.OnClickListener {
    protected Context           context;
    protected ViewGroup         container;
    protected ToolbarClickListener listener;

    /**
     * Delegates with null attributes, as when the view is built in code rather than inflated.
     */
    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onToolbarClick(v);
        }
    }

    public void setOnToolbarClickListener(ToolbarClickListener listener) {
        this.listener = listener;
    }
}
