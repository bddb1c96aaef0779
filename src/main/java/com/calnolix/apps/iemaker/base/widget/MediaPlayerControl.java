/*
 * Lists the playback operations a controller needs from a player: start, pause, seeking, position,
 * duration and buffer level.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface MediaPlayerControl
{
    void    start();
    void    seekTo(int pos);
    void    pause();
    boolean isPlaying();
    int     getBufferPercentage();
    int     getCurrentPosition();
    int     getDuration();
}
