/*
 * Click handler for one grid cell's image that opens the image browser on the grid's image list,
 * starting at the position captured when the cell was bound.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;

class ImageGridPreviewListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    ImageGridPreviewListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.gridView.images.size() > 0) {
            ActivityLauncher.openImageBrowser((Activity)adapter.gridView.context,
                    adapter.gridView.images, position);
        }
    }
}
