/*
 * Handles player errors for the video view. Both states go to -1, the controller hides, and the
 * view's own error listener gets the first say. If that listener is absent or returns false, and
 * the view is attached to a window, a non-cancelable system error dialog is shown. Its button
 * leads to ErrorDialogClickListener.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

class VideoPlayErrorListener implements MediaPlayer.OnErrorListener
{
    final VideoPlayView          view;
    VideoPlayErrorListener(VideoPlayView v) {
        view = v;
    }
    
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(view.logTag, "Error: " + framework_err + "," + impl_err);
        // -1: error state
        view.currentState = -1;
        // A target of -1 keeps VideoSurfaceCallback from starting playback, which needs target 3.
        view.targetState = -1;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        if (view.errorListener == null || !view.errorListener.onError(view.mediaPlayer, framework_err, impl_err)) {
            // A null window token means the view has no window to show a dialog in.
            if (view.getWindowToken() != null) {
                view.context.getResources();
                final int messageId;
                if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
                } else {
                    messageId = android.R.string.VideoView_error_text_unknown;
                }
                new AlertDialog.Builder(view.context).setTitle(android.R.string.VideoView_error_title)
                        .setMessage(messageId)
                        .setPositiveButton(android.R.string.VideoView_error_button, 
                                new ErrorDialogClickListener(this))
                        .setCancelable(false).show();
            }
        }
        // Returns true in every case, which marks the error as handled, so MediaPlayer does not go
        // on to call its completion listener.
        return true;
    }
}
