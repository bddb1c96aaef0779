/*
 * Handles the end of one audio track. It stops any overlay video, marks playback as stopped and
 * resets the shared player before deciding what plays next.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackController playback;

    AudioCompletionListener(PlaybackController playbackController) {
    	playback = playbackController;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playback.stopVideo();
        playback.playing = false;
        playback.audioPlayer.reset();
        // With 3 tracks, finishing index 0 or 1 starts the next track after 100 ms, and finishing
        // index 2 ends the playlist.
        if (playback.audioIndex < playback.audioList.size() - 1) {
            playback.handler.postDelayed(new NextTrackRunnable(this), 100);
        }
        else {
            playback.onPlaybackComplete();
        }
    }
}
