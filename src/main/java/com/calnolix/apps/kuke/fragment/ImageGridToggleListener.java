/*
 * Click handler that shows or hides the message image grid. The button shows arrow_down while the
 * grid is visible and arrow_up while it is gone, the same pairing onSendResult restores after a
 * send.
 */
package com.calnolix.apps.kuke.fragment;

import android.graphics.Color;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;

class ImageGridToggleListener implements View.OnClickListener {
    final MessageInfoFragment fragment;

    ImageGridToggleListener(MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.imageGrid.getVisibility() == View.GONE) {
            fragment.imageGrid.setVisibility(View.VISIBLE);
            fragment.switchButton.setImageResource(R.drawable.arrow_down);
        } else {
            fragment.imageGrid.setVisibility(View.GONE);
            fragment.switchButton.setImageResource(R.drawable.arrow_up);
        }
        // The dark gray tint is applied again after each image change, for both states.
        fragment.switchButton.setDefaultColor(Color.DKGRAY);
        fragment.switchButton.setHighlightColor(Color.DKGRAY);
    }
}
