/*
 * Attached as the error callback of the shared audio player. It registers itself on each rebuilt
 * player, so a repeated failure triggers the same recovery again. It always reports the error to
 * MediaPlayer as unhandled.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.data.FileInfo;

import java.io.IOException;

/**
 * Recovers from an audio error by releasing the failed player, building a new one for the same
 * track, with the same listeners, and restarting from startPosition. A track that cannot be
 * prepared again is not started.
 */
class AudioErrorListener implements MediaPlayer.OnErrorListener {
	final PlaybackController playback;
    /**
     * Position in milliseconds to restart from; 0 or negative means the track starts from the
     * beginning.
     */
    final int startPosition;

    AudioErrorListener(PlaybackController playbackController, int position) {
        playback = playbackController;
        startPosition = position;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean result = false;
        BaseUtils.log("Playback", "player.setOnErrorListenerwhat=" + what + " extra=" + extra);
        if (playback.progressBar != null)
            playback.progressBar.setVisibility(View.GONE);

         // The failed player is released before it is replaced so that its native resources are
         // freed.
         if (playback.audioPlayer != null) {
	        playback.audioPlayer.release();
	        playback.audioPlayer = null;
         }
         // The path is audioDir joined directly to the track's relative path, so audioIndex must
         // still be a valid index into audioList.
         Uri uri = Uri.parse(playback.audioDir + ((FileInfo) playback.audioList.get(playback.audioIndex)).path);
         playback.audioPlayer = new MediaPlayer();
         playback.audioPlayer.reset();
         playback.audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
         playback.audioPlayer.setOnCompletionListener(new AudioCompletionListener(playback));
         playback.audioPlayer.setOnErrorListener(this);
         // Any failure while setting the source or preparing returns early, which leaves the new
         // player unstarted and the playing flag unchanged.
         try {
             playback.audioPlayer.setDataSource(playback.context, uri);
             // prepare() is synchronous, so getDuration below returns the real track length.
             playback.audioPlayer.prepare();
         }
         catch (IllegalArgumentException e) {
             e.printStackTrace();
             return result;
         }
         catch (SecurityException e) {
             e.printStackTrace();
             return result;
         }
         catch (IllegalStateException e) {
             e.printStackTrace();
             return result;
         }
         catch (IOException e) {
             e.printStackTrace();
             return result;
         }
         
         // The seek is skipped when it falls outside the track; for example, startPosition 90000
         // on a 60000 ms track restarts from 0.
         if (startPosition > 0 && startPosition < playback.audioPlayer.getDuration()) {
             playback.audioPlayer.seekTo(startPosition);
         }
         
         playback.audioPlayer.start();
         playback.playing = true;
         
        // Always false, whether or not the recovery succeeded.
        return result;
    }
}
