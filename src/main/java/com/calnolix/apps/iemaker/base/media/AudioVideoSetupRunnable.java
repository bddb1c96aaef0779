/*
 * Main-thread task that creates the video view for an inserted video and records it and its path
 * on the shared PlaybackController. It builds three listeners with this runnable, so they can read
 * playback and the fields set here.
 */
package com.calnolix.apps.iemaker.base.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Builds a full-size VideoView in container and plays videoPath alongside the audio. Once
 * prepared, audio starts; at the end, the controller hides and the video stops. It runs no pending
 * actions.
 */
public class AudioVideoSetupRunnable implements Runnable {
    final PlaybackController playback;

    final String videoPath;

    Context context = null;

    ViewGroup container = null;

    int startPosition = 0;

    public AudioVideoSetupRunnable(PlaybackController playbackController, String videoPath, Context context, ViewGroup container, int startPosition) {
        playback = playbackController;

        this.videoPath = videoPath;
        this.context = context;
        this.container = container;
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        // Each run replaces the controller's videoView with a new view; any earlier view is not
        // removed here.
        playback.videoView = new VideoView(context);

        MediaController mediaController = new MediaController(context);
        // These are RelativeLayout params, so the centring rule applies only when container is a
        // RelativeLayout; both dimensions fill the container.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        // It adds views, so it must run on the main thread.
        container.addView(playback.videoView, param);
        mediaController.hide();
        mediaController.setAnchorView(playback.videoView.getRootView());
        playback.videoView.setVideoPath(videoPath);
        playback.currentVideoPath = videoPath;
        // VideoView keeps this position and applies it once prepared.
        playback.videoView.seekTo(startPosition);
        playback.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        playback.videoView.setOnCompletionListener(new VideoCompletionListener(this, mediaController));
        playback.videoView.setOnErrorListener(new VideoErrorListener(this));
        // VideoView defers the start until the media is prepared, so calling start right after
        // setVideoPath is allowed.
        playback.videoView.start();
    }
}
