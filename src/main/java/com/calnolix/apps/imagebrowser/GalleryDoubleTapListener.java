/*
 * Double-tap handler for the gallery that switches the selected ZoomImageView between two zoom
 * levels, animating around the screen centre taken from ImageBrowserActivity's static size.
 */
package com.calnolix.apps.imagebrowser;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GalleryDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ImageGallery gallery;

    GalleryDoubleTapListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        View view = this.gallery.getSelectedView();
        if (view instanceof ZoomImageView) {
            this.gallery.currentImage = (ZoomImageView) view;
            // Above getScaleRate the image animates down to that rate, otherwise to scale 1; for
            // example, scale 2.0 with rate 1.5 goes to 1.5.
            if (this.gallery.currentImage.getScale() > this.gallery.currentImage.getScaleRate()) {
                this.gallery.currentImage.animateZoom(this.gallery.currentImage.getScaleRate(), ImageBrowserActivity.screenWidth / 2, ImageBrowserActivity.screenHeight / 2, 200.0F);
            } else {
                this.gallery.currentImage.animateZoom(1.0F, ImageBrowserActivity.screenWidth / 2, ImageBrowserActivity.screenHeight / 2, 200.0F);
            }
        }

        return true;
    }
}
