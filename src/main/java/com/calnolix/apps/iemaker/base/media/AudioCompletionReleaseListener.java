/*
 * When the clip player finishes, stops it if it is still running, releases it, clears the
 * controller's reference to it and hides the progress bar.
 */
package com.calnolix.apps.iemaker.base.media;

import android.media.MediaPlayer;
import android.view.View;

class AudioCompletionReleaseListener implements MediaPlayer.OnCompletionListener {
	final PlaybackController playback;

	AudioCompletionReleaseListener(PlaybackController playbackController) {
		playback = playbackController;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (playback.clipPlayer.isPlaying()) {
				playback.clipPlayer.stop();
			}

			playback.clipPlayer.release();
			// InsertMediaSyncTask tests this field for null, so clearing it after release marks
			// that no clip is active.
			playback.clipPlayer = null;
			if (playback.progressBar != null)
				playback.progressBar.setVisibility(View.GONE);
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}
}
