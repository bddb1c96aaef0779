/*
 * Ties the controller's seek bar to the player. Starting a drag pauses playback and holds the
 * controls open. Each move the user makes seeks to a point scaled as thousandths of the duration.
 * Letting go resumes playback and restarts the progress updates. The controller's seeking flag and
 * its handler's messages of kind 2 are shared with ControllerHandler, which stops posting updates
 * while seeking is true.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.widget.SeekBar;

class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MyMediaController          controller;
    ControllerSeekListener(MyMediaController mc) {
        controller = mc;
    }
    
    public void onStartTrackingTouch(SeekBar bar) {
        
        // Stop the pending progress updates while the user drags the thumb.
        controller.showWithTimeout(3600000);
        controller.seeking = true;
        // Drops any queued progress update so it cannot move the thumb during the drag.
        controller.handler.removeMessages(2);
        // Paused during the drag and started again in onStopTrackingTouch; the controller stays
        // shown until then.
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.pause();
            controller.updatePlayPauseButton();
        }
        controller.showWithTimeout(3600000);
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser && controller.mediaPlayer != null) {
            // Progress counts thousandths of the duration, and the product is widened to long so
            // it cannot overflow int; e.g. a duration of 90000 and progress 250 seek to 22500.
            long newposition = ((long) controller.mediaPlayer.getDuration() * progress) / 1000L;
            controller.mediaPlayer.seekTo((int) newposition);
            if (controller.currentTimeView != null) {
                controller.currentTimeView.setText(controller.formatTime((int) newposition));
            }
        } else if (controller.pendingState > 0) {
            long newposition = (controller.pendingState * progress) / 1000L;
            
            if (controller.currentTimeView != null) {
                controller.currentTimeView.setText(controller.formatTime((int) newposition));
            }
        }
    }
    
    public void onStopTrackingTouch(SeekBar bar) {
        if (controller.mediaPlayer == null) return;
        
        controller.seeking = false;
        if (!controller.mediaPlayer.isPlaying()) {
            controller.mediaPlayer.start();
        }
        controller.updatePlayPauseButton();
        controller.showWithTimeout(3000);
        // Restarts the message 2 progress chain that onStartTrackingTouch removed.
        controller.handler.sendEmptyMessage(2);
    }
}
