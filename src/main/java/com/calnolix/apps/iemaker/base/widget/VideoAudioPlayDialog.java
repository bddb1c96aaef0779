/*
 * Shows a dialog, sized to three quarters of the display, that plays one video or audio item
 * locally or hands playback to the clients of a share controller. play checks for share clients
 * first. With none, video is set up on the handler and audio runs through a MediaPlayer owned by
 * the dialog. With clients, the request goes to recordPlaybackPosition, which opens or resumes a
 * shared session keyed by cacheKey and drives a 500 ms progress timer. stopPlayback undoes
 * whichever of these is active, and onStop calls it before the release callback, while an
 * ActionRecorder logs plays and stops when its state is 1.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnolix.apps.R;
import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.recorder.ActionRecorder;
import com.calnolix.apps.iemaker.base.share.ShareController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class VideoAudioPlayDialog extends Dialog {
	private ImageView imageView;
	private ImageView playButton;
	private View closeButton;
	int savedPosition;
	VideoPlayView videoView;
	private MediaPlayer audioPlayer;//播放语音
	private int width;
	private int height;
	MyMediaController mediaController;
	private String mediaPath;
	String mediaUrl;
	/**
	 * Position handed to share clients when playback goes through the share controller; it is
	 * reset to 0 when a shared session stops.
	 */
	int startPosition;
	private ActionCallback releasable;
	RelativeLayout baseLayout;
	private ShareController cacheStore;
	/**
	 * Key returned by the share controller for the current shared session; empty means no session,
	 * so the next shared play opens one instead of seeking.
	 */
	private String cacheKey;
	private MEDIA_TYPE mediaType;
	private ActionRecorder recorder;
	
	protected VideoAudioPlayDialog(Context context) {
		super(context);
		this.context = context;
	}
	private Marker progressSeekListener;
	private Timer progressTimer;
	Context context;
	private MediaPlayerControl playerControl;
	Handler handler;
	// 共享客户端存在时，播放请求先挂起
	private boolean pendingPlay;
	
    final void play(String path, Context context, RelativeLayout baseLayout) {
		// A video already playing locally ignores further play requests; audio has no such early
		// return and relies on the isPlaying check below.
		if (videoView != null && videoView.isPlaying())
			return;
		// When the share controller has any client, local players are not touched; pendingPlay is
		// set and startPosition is sent to the clients through recordPlaybackPosition.
		if (!isCacheEmpty()) {
			pendingPlay = true;
			int start = startPosition;
			recordPlaybackPosition(start);
			return;
		}
		if (mediaType.equals(MEDIA_TYPE.VIDEO)) {
			// Video setup is posted to the handler instead of running inline, so the view work
			// happens on the handler's thread after this call returns.
			handler.post(new VideoSetupTask(this, path, context, baseLayout));
		} else {
			int playPos = 0;
			Uri uri = Uri.parse(path);

			// The first audio play builds, prepares synchronously and starts a new player,
			// recording position 0; a later call with a paused player resumes it, and playPos
			// holds that resume point, e.g. 12000 ms, for the recorder.
			if (audioPlayer == null) {
				audioPlayer = new MediaPlayer();
				audioPlayer.reset();
				audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				try {
					audioPlayer.setDataSource(this.context, uri);
					audioPlayer.prepare();
					audioPlayer.start();
					audioPlayer.setOnCompletionListener(new DialogCompletionListener(this));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					releaseFailedAudio();
				} catch (SecurityException e) {
					e.printStackTrace();
					releaseFailedAudio();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					releaseFailedAudio();
				} catch (IOException e) {
					e.printStackTrace();
					releaseFailedAudio();
				}
			} else {
				if(!audioPlayer.isPlaying()) {
					playPos = audioPlayer.getCurrentPosition();
					audioPlayer.start();
				}
			}
			
			// The play is logged only when recorder.getState() returns 1.
			if (recorder != null && recorder.getState() == 1) {
				recorder.recordAudioPlay(mediaUrl, playPos);
			}
		}
	}
    
	final void stopPlayback() {
		// Only one of the three branches runs: local video, else local audio, else a shared
		// session; playingStopped decides whether a stop is logged.
		boolean playingStopped = false;
		mediaController.setMediaPlayer(playerControl);
		
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
			if (baseLayout != null) {
				// Removing the view drops its surface, so the next video play attaches a new
				// VideoPlayView.
				baseLayout.removeView(videoView);
			}
			videoView = null;
			playingStopped = true;
		} else if (audioPlayer != null) {
			if (audioPlayer.isPlaying()) {
				audioPlayer.stop();
			}
			
			audioPlayer.release();
			audioPlayer = null;
			playingStopped = true;
		} else if (!TextUtils.isEmpty(cacheKey)) {
			if (progressTimer != null) {
				stopProgressTimer();
			}
			// Clearing cacheKey makes the next shared play call shareVideo or shareAudio again
			// instead of seeking in the old session.
			cacheKey = null;
			startPosition = 0;
			playingStopped = true;
		}
		
		// Share clients are told to stop on every call, even when nothing was playing locally.
		if (cacheStore != null) {
			if (mediaType.equals(MEDIA_TYPE.VIDEO)) {
				cacheStore.stopVideo();
			} else {
				cacheStore.stopAudio();
			}
		}
		
		if (playingStopped && recorder != null && recorder.getState() == 1) {
			if (mediaType.equals(MEDIA_TYPE.VIDEO)) {
				recorder.recordVideoStop();
			} else {
				recorder.recordAudioStop();
			}
		}
		
		mediaController.show();
	}
    
	/** A player whose source failed is not kept, so the next play builds a new one. */
	private void releaseFailedAudio() {
		audioPlayer.release();
		audioPlayer = null;
	}

    private boolean isCacheEmpty() {
		// With no share controller there is no client either.
		boolean empty = cacheStore == null;
		if (cacheStore != null) {
			ArrayList cacheClients = cacheStore.getClients();
			// A null or empty client list counts as empty, so local playback proceeds.
			if (cacheClients == null || cacheClients.size() <= 0) {
				empty = true;
			}
		}
		return empty;
	}

	final void startProgressTimer() {
		// Any earlier timer is cancelled first so only one ProgressTimerTask runs; the new one
		// fires at once and then every 500 ms.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		progressTimer = new Timer();
		progressTimer.schedule(new ProgressTimerTask(this), 0L, 500L);
	}

	final void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	
	private void initViews() {
		baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
		// The root layout takes the size computed in onCreate, so width and height must be set
		// before this runs.
		ViewGroup.LayoutParams lp = baseLayout.getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
			baseLayout.setLayoutParams(lp);
		}
		imageView = (ImageView) findViewById(R.id.image);
		playButton = (ImageView) findViewById(R.id.play_btn);
		closeButton = findViewById(R.id.close_btn);
		mediaController = (MyMediaController) findViewById(R.id.mediaController);
		mediaController.setMediaPlayer(playerControl);
		mediaController.setupProgressSeekListener(progressSeekListener);
		mediaController.show();
		
		if (imageView != null && !TextUtils.isEmpty(mediaPath)) {
			// The preview image is decoded from mediaPath, scaled to the dialog size.
			Bitmap bitmap = BaseUtils.decodeRotatedBitmap(mediaPath, width, height, 0);
			imageView.setImageBitmap(bitmap);
		}
		
		if (playButton != null && baseLayout != null && !TextUtils.isEmpty(mediaUrl)) {
			// Video hides the play button but gives it a click listener; audio shows it with the
			// audio icon and attaches no listener here.
			if (mediaType.equals(MEDIA_TYPE.VIDEO)) {
				playButton.setVisibility(View.INVISIBLE);
				playButton.setOnClickListener(new PlayClickListener(this));
			} else {
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.audio);
			}
		}
		
		if (closeButton != null) {
			closeButton.setOnClickListener(new CloseClickListener(this));
		}
	}

	private void recordPlaybackPosition(int position) {
		if (cacheStore == null)
			return;
		if (mediaType.equals(MEDIA_TYPE.VIDEO)) {
			// With a session key the clients seek to position and the progress timer starts;
			// without one a new shared session is opened and its key stored, with no timer until
			// the next call.
			if (!TextUtils.isEmpty(cacheKey)) {
				cacheStore.sendVideoPlay(cacheKey, position);
				startProgressTimer();
			} else {
				cacheKey = cacheStore.shareVideo(mediaUrl, position);
			}
			
			if (recorder != null && recorder.getState() == 1) {
				recorder.recordVideoPlay(mediaUrl, position);
			}
		} else {
			if (!TextUtils.isEmpty(cacheKey)) {
				cacheStore.seekAudio(cacheKey, position);
				startProgressTimer();
			} else {
				cacheKey = cacheStore.shareAudio(mediaUrl, position);
			}
			
			if (recorder != null && recorder.getState() == 1) {
				recorder.recordAudioPlay(mediaUrl, position);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();//得到窗口宽度
		height = display.getHeight();//得到窗口高度
		
		if(width < height){// 宽度取较长的一边
			int t = height;
			height = width;
			width = t;
		}
		
		// Example: a 1080x1920 portrait display becomes width 1920, height 1080, and three
		// quarters of each gives a 1440x810 dialog.
		width = width * 3/4; 
		height = height * 3/4;
		
		setContentView(R.layout.video_play_view);
		initViews();
		setCanceledOnTouchOutside(false);
	}

	void attachVideoView(RelativeLayout layout) {
		// The new view fills the given layout, centered, and gets the dialog's recorder and
		// controller so its play and pause events reach both.
		videoView = new VideoPlayView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(videoView, lp);
		videoView.setRecorder(recorder);
		videoView.setMediaController(mediaController);
	}
	
	@Override
	protected void onStop() {
		// Playback and share sessions are stopped before the release callback runs, so the
		// callback sees players already released.
		stopPlayback();
		if(releasable != null) {
			releasable.perform();
		}
		super.onStop();
	}
	
}
