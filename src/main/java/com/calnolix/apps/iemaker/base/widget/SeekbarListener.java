/*
 * Snaps the seek bar to a known point when the user lets go, and tells the view's seek listener
 * when a drag starts and where it ends.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.widget.SeekBar;

import java.util.ArrayList;

class SeekbarListener implements SeekBar.OnSeekBarChangeListener
{
    final   SeekbarView          view;
    SeekbarListener(SeekbarView v) {
        view = v;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (view.seekListener != null) {
            view.seekListener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int prog = view.seekBar.getProgress();
        // Snap back to the last point not after the progress.
        Long found = 0L;
        // Points are scanned in list order, so they must be ascending; e.g. with points 0, 5 and
        // 12, progress 9 gives 5, and progress 5 gives 0.
        for (Long pt : (ArrayList<Long>) view.points) {
            if (prog <= pt) break;
            found = pt;
        }
        if (view.seekListener != null) {
            view.seekListener.onSeekTo(found);
        }
        view.seekBar.setProgress((int) found.longValue());
    }

}
