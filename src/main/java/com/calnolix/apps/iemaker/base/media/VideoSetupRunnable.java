/*
 * Builds a full-size, centered VideoView in the given container, records the view and its path on
 * the controller, and starts it at startPosition. Preparation starts the sync timer. Completion
 * runs the next pending action or falls back to audio, and an error resumes audio. These three
 * listeners reach the controller through this runnable.
 */
package com.calnolix.apps.iemaker.base.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class VideoSetupRunnable implements Runnable {
    final PlaybackController playback;

    final String videoPath;

    Context context = null;

    ViewGroup container = null;

    int startPosition = 0;

    public VideoSetupRunnable(PlaybackController playbackController, String path, Context context, ViewGroup container, int startPosition) {
    	playback = playbackController;

        videoPath = path;
        this.context = context;
        this.container = container;
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        playback.videoView = new VideoView(context);

        MediaController mediaController = new MediaController(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(playback.videoView, param);
        mediaController.hide();
        mediaController.setAnchorView(playback.videoView.getRootView());
        playback.videoView.setVideoPath(videoPath);
        playback.currentVideoPath = videoPath;
        // The seek is requested before start; VideoView holds it until the video is prepared.
        playback.videoView.seekTo(startPosition);
        playback.videoView.setOnPreparedListener(new SetupPreparedListener(this));
        playback.videoView.setOnCompletionListener(new SetupCompletionListener(this));
        playback.videoView.setOnErrorListener(new SetupErrorListener(this));
        // start() only requests playback; the prepared listener fires later, once the file is
        // ready.
        playback.videoView.start();
    }
}
