/*
 * Hides the media controller when a touch starts on the watched view while the controls are shown.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener
{
    final MyMediaController          controller;
    ControllerTouchListener(MyMediaController mc) {
        controller = mc;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.shown) {
                controller.hide();
            }
        }

        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
