/*
 * Runs the media controller's timed work on the handler's thread: message 1 hides the controls,
 * and message 2 refreshes the progress display and posts itself again while playback runs.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler
{
    final MyMediaController          controller;
    ControllerHandler(MyMediaController mc) {
        controller = mc;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
        case 1: // fade out
            controller.hide();
            break;
        case 2: // show progress
            pos = controller.updateProgress();
            // The chain stops while the user drags, when the controls are hidden, or when there is
            // no player or it is paused.
            if (!controller.seeking && controller.shown && controller.mediaPlayer != null
                    && controller.mediaPlayer.isPlaying()) {
                msg = obtainMessage(2);
                // The delay lines the next update up with the next whole second of position; e.g.
                // at pos 2350 it fires after 650.
                sendMessageDelayed(msg, 1000 - (pos % 1000));
            }
            break;
        }
    }
}
