/*
 * Handles taps on image grid cells according to the grid's state. While an upload runs, it only
 * shows a toast. Otherwise the add slot (negative index) opens the image picker outside edit mode.
 * A real image opens the image browser, or is removed when the grid is in edit mode.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.Image;
import com.mitaro.common.UiUtils;
import com.calnolix.apps.utils.ActivityLauncher;

import java.util.ArrayList;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridView gridView;

    ImageGridItemClickListener(ImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on a null or empty list, or at a position past its end, are ignored.
        if (gridView.images != null && gridView.images.size() > 0 && position < gridView.images.size()) {
            if (gridView.uploading) {
                UiUtils.showToast(gridView.context, gridView.context.getString(R.string.image_is_uploading));
                return;
            }

            Image img = gridView.images.get(position);
            if (img.getIndex() < 0) {
                // 添加按钮
                if (!gridView.editing) {
                    gridView.showImagePicker();
                }
            } else {
                if (!gridView.editing) {
                    // 进入预览
                    Image lastItemImg = gridView.images.get(gridView.images.size()-1);
                    ArrayList<Image> list = new ArrayList<Image>();
                    if (lastItemImg.getIndex() < 0) {
                        int size = gridView.images.size();
                        for (int i=0; i<size-1; i++) {
                            list.add(gridView.images.get(i));
                        }
                    } else {
                        list.addAll(gridView.images);
                    }

                    if (list.size() > 0) {
                        ActivityLauncher.openImageBrowser((Activity)gridView.context, list, position);
                    }
                } else {
                    gridView.removeImage(position);
                }
            }
        }
    }
}
