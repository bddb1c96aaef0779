/*
 * Renders ImageGridView's image list as square grid cells. Each cell shows its image from a URL or
 * local path, a delete badge when the image is selected and a mask when it is cached. Entries with
 * a negative index act as the add slot and get a default drawable instead. When the grid's sub
 * flag is set, tapping a cell's image opens the image browser at that position.
 */
package com.calnolix.apps.kuke.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.Image;

class ImageGridAdapter extends BaseAdapter {
    final ImageGridView gridView;

    ImageGridAdapter(ImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return gridView.images == null ? 0 : gridView.images.size();
    }

    @Override
    public Object getItem(int position) {
        return gridView.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating without a parent drops the root's layout params, so they are set
            // explicitly below; recycled views skip inflation.
            convertView = LayoutInflater.from(gridView.context).inflate(R.layout.msg_image_grid_item, null);
        }
        // Forces each cell to imageSize by imageSize pixels, whatever the item layout declares.
        convertView.setLayoutParams(new AbsListView.LayoutParams(gridView.imageSize, gridView.imageSize));

        ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
        ImageView imageDelView = (ImageView)convertView.findViewById(R.id.delete);
        View maskView = convertView.findViewById(R.id.image_mask);

        if (gridView.images != null && gridView.images.size() > 0) {
            Image image = (Image)gridView.images.get(position);
            if (image != null) {
                imageDelView.setVisibility(image.isSelected() ? View.VISIBLE : View.INVISIBLE);

                // A negative index marks the add slot, which shows the default drawable; real
                // images load from their URL when set and otherwise from their local path.
                if (image.getIndex() >= 0) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        gridView.imageLoader.displayImage(image.getUrl(), imageView);
                    } else if (!TextUtils.isEmpty(image.getLocalPath())) {
                        gridView.imageLoader.displayImage(image.getLocalPath(), imageView);
                    }
                } else {
                    imageView.setImageResource(R.drawable.message_default_image);
                }

                imageDelView.setVisibility(image.isSelected() ? View.VISIBLE : View.INVISIBLE);
                // The mask appears only for cached images, so a recycled cell never keeps a
                // previous image's mask.
                maskView.setVisibility(image.isCached() ? View.VISIBLE : View.INVISIBLE);
                if (gridView.sub) {
                    // Each bind creates a new listener that captures this position, replacing the
                    // listener from the cell's previous use.
                    imageView.setOnClickListener(new ImageGridPreviewListener(this, position));
                }
            }
        }

        return convertView;
    }
}
