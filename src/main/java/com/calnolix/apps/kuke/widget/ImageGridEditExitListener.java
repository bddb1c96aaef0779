/*
 * Click handler that leaves the image grid's edit mode by calling setIsEdit(false) on the owning
 * ImageGridView.
 */
package com.calnolix.apps.kuke.widget;

import android.view.View;

class ImageGridEditExitListener implements View.OnClickListener {
    final ImageGridView gridView;

    ImageGridEditExitListener(ImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        gridView.setIsEdit(false);
    }
}
