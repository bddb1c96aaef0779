/*
 * When the playback error dialog's button is pressed, passes the video view's player to the view's
 * completion listener, if one is set.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    final VideoPlayErrorListener          errorListener;
    ErrorDialogClickListener(VideoPlayErrorListener el) {
        errorListener = el;
    }
    
    public void onClick(DialogInterface dialog, int whichButton) {
        if (errorListener.view.completionListener != null) {
            errorListener.view.completionListener.onCompletion(errorListener.view.mediaPlayer);
        }
    }
}
