/*
 * Long-pressing the image grid enters edit mode. Every non-null image with a non-negative index is
 * marked selected, the grid is redrawn so the delete badges appear, and the grid's cancel button
 * is shown.
 */
package com.calnolix.apps.kuke.widget;

import android.view.View;
import android.widget.AdapterView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.Image;
import com.mitaro.common.UiUtils;

class ImageGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ImageGridView gridView;

    ImageGridItemLongClickListener(ImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridView.uploading) {
            UiUtils.showToast(gridView.context, gridView.context.getString(R.string.image_is_uploading));
            return true;
        }

        if (gridView.images != null && gridView.images.size() > 0) {
            // A grid holding only the add slot has nothing to edit, so edit mode is not entered.
            if (gridView.images.size() == 1) {
                if (gridView.images.get(0).getIndex() < 0) {
                    return true;
                }
            }
            for (Image img : gridView.images) {
                if (img != null && img.getIndex() >= 0) {
                    img.setSelected(true);
                }
            }
            gridView.refreshGrid();
            gridView.editing = true;
            gridView.cancelButton.setVisibility(View.VISIBLE);
        }

        // Returns true in every case so the long press is consumed and no item click follows.
        return true;
    }
}
