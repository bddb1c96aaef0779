/*
 * Callback for a seek gesture: first its start, then the chosen target time.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface SeekCallback
{
    void onSeekStart();
    void onSeekTo(long time);
}
