/*
 * Click handler that asks ActivityLauncher to open the scanner, passing the fragment's host
 * activity as the Context.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;

class CaptureClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    CaptureClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openScanner((Context) fragment.getActivity());
    }
}
