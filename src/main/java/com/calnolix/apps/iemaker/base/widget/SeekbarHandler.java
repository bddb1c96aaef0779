/*
 * Redraws the seek bar view once its thumb offset and bar width are both known, and posts itself
 * again every 300 ms until both are nonzero.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.os.Handler;
import android.os.Message;

class SeekbarHandler extends Handler
{
    final   SeekbarView          view;
    SeekbarHandler(SeekbarView v) {
        view = v;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        if (view.thumbOffset == 0 || view.barWidth == 0) {
            view.handler.sendEmptyMessageDelayed(0, 300);
        } else {
            view.invalidate();
        }
    }
}
