/*
 * Flips the media controller between play and pause on a click, then shows the controls again with
 * a 3000 timeout.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;

class ControllerClickListener implements android.view.View.OnClickListener
{
    final MyMediaController          controller;
    ControllerClickListener(MyMediaController mc) {
        controller = mc;
    }
    
    public void onClick(View v) {
        controller.togglePlayPause();
        controller.showWithTimeout(3000);
    }
}
