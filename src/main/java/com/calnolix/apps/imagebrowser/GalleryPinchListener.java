/*
 * Turns two-finger moves on the gallery into zoom calls on the selected ZoomImageView. The scale
 * at ACTION_DOWN and the finger distance at the first two-pointer move form a baseline, and later
 * moves zoom to the start scale times the current-to-baseline distance ratio.
 */
package com.calnolix.apps.imagebrowser;

import android.view.MotionEvent;
import android.view.View;

class GalleryPinchListener implements View.OnTouchListener {
    float startScale;
    float startDistance;
    final ImageGallery gallery;

    GalleryPinchListener(ImageGallery gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        View view = this.gallery.getSelectedView();
        if(view instanceof ZoomImageView)
        {
            this.gallery.currentImage = (ZoomImageView)view;
            // ACTION_DOWN resets the baseline distance and records the scale at the start of the
            // gesture.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                this.startDistance = 0.0F;
                this.startScale = this.gallery.currentImage.getScale();
            }

            // A pinch needs at least two pointers.
            if(event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2)
            {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float distance = (float)Math.sqrt(x * x + y * y);
                // A zero baseline means none is recorded yet, so this sample becomes it and no
                // zoom happens; this also guards the division below.
                if(this.startDistance == 0.0F)
                {
                    this.startDistance = distance;
                }
                else
                {
                    // For example, a baseline of 100 px, a distance of 150 px and a start scale of
                    // 2 give zoomTo(3.0); x plus getX(1) equals getX(0), so the focus is the first
                    // pointer.
                    float scale = distance / this.startDistance;
                    this.gallery.currentImage.zoomTo(this.startScale * scale, x + event.getX(1), y + event.getY(1));
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
