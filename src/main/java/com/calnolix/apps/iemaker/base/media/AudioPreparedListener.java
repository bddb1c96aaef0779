/*
 * Runs when the shared audio player finishes preparing. It records the track's real duration in
 * the track's FileInfo entry, seeks to the start position, starts playback and the progress timer,
 * and switches the play button to the pause icon.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.view.View;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.res.Drawables;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlaybackController playback;
    final int startPosition;

    AudioPreparedListener(PlaybackController controller,int position) {
        playback = controller;
        startPosition = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    	BaseUtils.log("playback", "player OnPrepared");
    	if (playback.progressBar != null)
            playback.progressBar.setVisibility(View.GONE);

    	// If the player was cleared before preparation finished, only the progress bar is hidden.
    	if (playback.audioPlayer != null) {
	        int duration = playback.audioPlayer.getDuration();
	        // The FileInfo position field holds the track length here, and progress is refreshed
	        // only when that length changes.
	        if (((FileInfo) playback.audioList.get(playback.audioIndex)).position != duration) {
	            ((FileInfo) playback.audioList.get(playback.audioIndex)).position = duration;
	            playback.refreshProgress();
	        }
	        
	        if (startPosition > 0 && startPosition < playback.audioPlayer.getDuration()) {
	            playback.audioPlayer.seekTo(startPosition);
	        }
	        
	        playback.audioPlayer.start();
	
	        if (playback.audioList != null && playback.audioList.size() > 0)
	            playback.startProgressTimer(playback.currentAudio);
	
	        playback.playing = true;
	        if (playback.playButton != null)
	            playback.playButton.setImageResource(Drawables.base_pause);
    	}
    }
}
