/*
 * Sets the music stream volume straight from the slider position and, inside a PlaybackActivity,
 * reschedules the hiding of its bars.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.calnolix.apps.iemaker.base.PlaybackActivity;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final VolumeControlPanel panel;
    VolumeSeekListener(VolumeControlPanel p) {
        panel = p;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, final boolean user) {
        // Progress is passed as the raw volume index, and flags 0 shows no system volume panel. It
        // runs for changes the user did not make too, since user is not checked.
        panel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        if (panel.context instanceof PlaybackActivity) {
            ((PlaybackActivity)panel.context).scheduleHideBars();
        }
    };
}
