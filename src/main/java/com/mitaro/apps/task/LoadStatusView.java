/*
 * Shows a loading spinner or a load-error panel inside a given container. Each view is inflated on
 * first use and later found by its id, so repeated calls reuse one view of each kind. The show and
 * hide methods only switch visibility, and LoadTask drives them: it hides the error and shows the
 * spinner before work, then hides the spinner and shows the error when a result fails.
 */
package com.mitaro.apps.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolix.apps.lib.resource.LibLayouts;
import com.calnolix.apps.lib.resource.LibStrings;
import com.calnolix.apps.lib.resource.ViewIds;
import com.mitaro.common.NetworkUtils;

public class LoadStatusView {
    
    private Context context;
    
    private ViewGroup container;
    
    public LoadStatusView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }
    
    public void showProgress() {
        // This lookup relies on the inflated layout carrying the progress_bar id; if it did not,
        // every call would add another spinner.
        View target = container.findViewById(ViewIds.progress_bar);
        if (target == null) {
            target = (ProgressBar) LayoutInflater.from(context).inflate(LibLayouts.lib_progress_bar, container, false);
            container.addView(target);
            // Inflating with the container as parent gives RelativeLayout.LayoutParams here, so
            // the cast holds and the view is centred; other containers keep the layout's own
            // params.
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                target.setLayoutParams(params);
            }
        }
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The listener replaces any earlier one on every call, so a retry click always reaches the
     * latest caller.
     */
    public void showError(int iconRes, String message, View.OnClickListener listener) {
        View target = container.findViewById(ViewIds.load_error_notify_layout);
        if (target == null) {
            target = LayoutInflater.from(context).inflate(LibLayouts.lib_notify_load_error, container, false);
            container.addView(target);
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                target.setLayoutParams(params);
            }
        }
        if (target != null) {
            target.setOnClickListener(listener);
            // An iconRes of 0, which the two-argument overload passes, keeps whatever image is
            // already shown, including one set by an earlier call.
            if (iconRes > 0) {
                ImageView imageView = (ImageView) target.findViewById(ViewIds.error_icon);
                imageView.setImageResource(iconRes);
            }
            TextView textView = (TextView) target.findViewById(ViewIds.error_message);
            if (textView != null) {
                // An empty message is replaced by a default. With no network it reads network
                // unavailable; otherwise it is the network-error text and the click-to-reload
                // prompt on a second line.
                if (TextUtils.isEmpty(message)) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        message = context.getString(LibStrings.lib_network_unavailable);
                    } else {
                        StringBuilder builder = new StringBuilder(context.getString(LibStrings.lib_network_error)).append('\n')
                                .append(context.getString(LibStrings.lib_click_to_reload));
                        message = builder.toString();
                    }
                }
                textView.setText(message);
            }
            target.setVisibility(View.VISIBLE);
        }
    }
    
    public void showError(String message, View.OnClickListener listener) {
        showError(0, message, listener);
    }
    
    public void hideProgress() {
        View target = container.findViewById(ViewIds.progress_bar);
        if (target != null) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE, so nearby views do not
            // shift when it is hidden.
            target.setVisibility(View.INVISIBLE);
        }
    }
    
    public void hideError() {
        View target = container.findViewById(ViewIds.load_error_notify_layout);
        if (target != null) {
            // Hiding before any showError call does nothing, because the panel has not been
            // inflated yet.
            target.setVisibility(View.INVISIBLE);
        }
    }

}
