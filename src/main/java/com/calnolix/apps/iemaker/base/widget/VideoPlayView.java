/*
 * Surface view that plays video through a MediaPlayer and is itself the MediaPlayerControl a media
 * controller drives. Opening waits until both a URI and a surface holder exist, then prepares
 * asynchronously. currentState becomes 0 on release, 1 while preparing, 3 on start, 4 on pause and
 * -1 when opening fails. targetState keeps the last requested state, so start, pause and seek
 * calls made early are remembered instead of being sent to an unprepared player. Listener objects
 * built in the constructor receive player and surface events, and an attached ActionRecorder logs
 * plays and pauses when its state is 1.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calnolix.apps.iemaker.base.recorder.ActionRecorder;

import java.io.IOException;
import java.util.Map;

public class VideoPlayView extends SurfaceView implements MediaPlayerControl {
    String logTag;
    private Uri videoUri;
    private Map headers;
    int videoWidth, videoHeight;
    int sarNum;
    int sarDen;
    int currentState;
    int targetState;
    /**
     * Seek target held while not in a playback state; 0 means none is pending.
     */
    int seekWhenReady;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    int duration;
    int bufferPercentage;
    boolean canPause, canSeekForward, canSeekBack;
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    MediaPlayer.OnPreparedListener preparedListener, internalPreparedListener;
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    private ActionRecorder recorder;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private String videoPath;
    MyMediaController mediaController;
    Context context;
    SurfaceHolder.Callback surfaceCallback;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.logTag = "VideoView";
        this.currentState = 0;
        this.targetState = 0;
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.recorder = null;
        this.videoPath = null;
        this.context = null;
        this.videoSizeChangedListener = new VideoSizeListener(this);
        this.internalPreparedListener = new VideoPreparedListener(this);
        this.internalCompletionListener = new VideoPlayCompletionListener(this);
        this.internalErrorListener = new VideoPlayErrorListener(this);
        this.bufferingUpdateListener = new VideoBufferingListener(this);
        this.surfaceCallback = new VideoSurfaceCallback(this);
        this.context = context;
        initVideoView();
    }

    /**
     * The player is reset before release; passing false keeps targetState, so a start requested
     * before reopening still applies.
     */
    void releaseMediaPlayer(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (clearTargetState) {
                this.targetState = 0;
            }
        }
    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        getHolder().addCallback(this.surfaceCallback);
        // Push-buffer surface type is requested for video output; newer Android versions ignore
        // this setting.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    final void openVideo() {
        // Does nothing until both videoUri and surfaceHolder are set, so a URI given before the
        // surface exists is only opened by a later call.
        if (this.videoUri != null && this.surfaceHolder != null) {
            // 暂停其他音乐播放
            Intent i = new Intent("com.android.music.musicservicecommand");
            // Broadcasts a pause command to the music service so another player's audio does not
            // mix with the video.
            i.putExtra("command", "pause");
            this.context.sendBroadcast(i);
            releaseMediaPlayer(false);
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
                // duration -1 and bufferPercentage 0 clear values left from any previous video.
                this.duration = -1;
                this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
                this.bufferPercentage = 0;
                this.mediaPlayer.setDataSource(this.context, this.videoUri, this.headers);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; state 1 marks preparing, which isInPlaybackState
                // treats as not yet playable.
                this.mediaPlayer.prepareAsync();
                this.currentState = 1;
                attachMediaController();
            } catch (IOException ex) {
                Log.w(this.logTag, "Unable to open content: " + this.videoUri, ex);
                this.currentState = -1;
                this.targetState = -1;
                // Error code 1 with extra 0 matches MediaPlayer.MEDIA_ERROR_UNKNOWN, so an open
                // failure goes through the same internal error listener as a player error.
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
            } catch (IllegalArgumentException ex2) {
                Log.w(this.logTag, "Unable to open content: " + this.videoUri, ex2);
                this.currentState = -1;
                this.targetState = -1;
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
            }
        }
    }

    private void attachMediaController() {
        // With no controller yet, setMediaController attaches one later.
        if (this.mediaController != null) {
            this.mediaController.setMediaPlayer(this);
        }
    }

    private void toggleMediaControl() {
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }

    private boolean isInPlaybackState() {
        // Playable only with a player whose state is not -1, 0 or 1; states such as 3 or 4
        // qualify.
        return !(this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            // The play is logged only with a recorder in state 1 and a path set through
            // setVideoPath; setVideoURI alone leaves videoPath null, so nothing is logged.
            if (!(this.recorder == null || this.videoPath == null || this.recorder.getState() != 1)) {
                this.recorder.recordVideoPlay(this.videoPath, getCurrentPosition());
            }
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        // targetState is set even when not playable, so a start requested while preparing is kept.
        this.targetState = 3;
        if (this.mediaController != null) {
            this.mediaController.show();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(msec);
            this.seekWhenReady = 0;
            return;
        }
        // Before the player is ready the seek is only stored; a later seek overwrites it, and a
        // seek in a playable state clears it.
        this.seekWhenReady = msec;
    }

    public void setVideoUriWithHeaders(Uri uri, Map headers) {
        this.videoUri = uri;
        this.headers = headers;
        this.seekWhenReady = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void pause() {
        // Pausing a player that is not running only records the request in targetState and logs no
        // pause.
        if (!isInPlaybackState() || !this.mediaPlayer.isPlaying()) {
            this.targetState = 4;
            return;
        }
        this.mediaPlayer.pause();
        this.currentState = 4;
        if (!(this.recorder == null || this.recorder.getState() != 1)) {
            this.recorder.recordVideoPause();
        }
        this.targetState = 4;
    }

    @Override
    public boolean isPlaying() {
        return this.mediaPlayer != null && isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if(mediaPlayer != null) {
        	// Unlike releaseMediaPlayer, this stops before releasing and always clears
        	// targetState.
        	this.mediaPlayer.stop();
        	this.mediaPlayer.release();
        	this.mediaPlayer = null;
        	this.currentState = 0;
        	this.targetState = 0;
        }
    }

    @Override
    public int getBufferPercentage() {
        return this.mediaPlayer != null ? this.bufferPercentage : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 with no player, or while currentState is 0, 1 or -1.
        if(mediaPlayer != null) 
        	return !isInPlaybackState() ? 0 : this.mediaPlayer.getCurrentPosition();
        else
        	return 0;
    }

    @Override
    public int getDuration() {
        // Outside playback the cache is reset and -1 returned; in playback a positive cached value
        // is reused, otherwise the player's duration is fetched and cached, so a 0 from the player
        // is fetched again on the next call.
        if (!isInPlaybackState()) {
            this.duration = -1;
        } else if (this.duration > 0) {
            return this.duration;
        } else {
            this.duration = this.mediaPlayer.getDuration();
            return this.duration;
        }
        return this.duration;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported;
        // These are the KeyEvent codes for back, volume up, down and mute, menu, call and end
        // call; they are never handled here and go to the superclass.
        if (keyCode == 4 || keyCode == 24 || keyCode == 25 || keyCode == 164 || keyCode == 82 || keyCode == 5 || keyCode == 6) {
            isKeyCodeSupported = false;
        } else {
            isKeyCodeSupported = true;
        }
        if (!isInPlaybackState() || !isKeyCodeSupported || this.mediaController == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Codes 79 and 85, headset hook and media play/pause, toggle playback, showing the
        // controller on pause and hiding it on play.
        if (keyCode == 79 || keyCode == 85) {
            if (this.mediaPlayer.isPlaying()) {
                pause();
                this.mediaController.show();
            } else {
                start();
                this.mediaController.hide();
            }
            return true;
        } else if (keyCode == 126) {
            if (this.mediaPlayer.isPlaying()) {
                return true;
            }
            start();
            this.mediaController.hide();
            return true;
        } else if (keyCode != 86 && keyCode != 127) {
            toggleMediaControl();
            return super.onKeyDown(keyCode, event);
        } else {
            if (!this.mediaPlayer.isPlaying()) {
                return true;
            }
            pause();
            this.mediaController.show();
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the given space: a 1920x1080 video in 1000x1000
        // has 1920*1000 > 1080*1000, so height becomes 1080*1000/1920 = 562.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            if (this.videoWidth * height > this.videoHeight * width) {
                height = (this.videoHeight * width) / this.videoWidth;
            } else if (this.videoWidth * height < this.videoHeight * width) {
                width = (this.videoWidth * height) / this.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && this.mediaController != null) {
            toggleMediaControl();
        }
        // Returning false leaves the event unconsumed after the controller is toggled.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && this.mediaController != null) {
            toggleMediaControl();
        }
        return false;
    }

    public void setMediaController(MyMediaController controller) {
        this.mediaController = controller;
        // Binding happens here and again in openVideo, so setMediaController works whether it is
        // called before or after the video is opened.
        attachMediaController();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setRecorder(ActionRecorder recorder) {
        this.recorder = recorder;
    }

    public void setVideoPath(String path) {
        // Only this setter records videoPath, which start needs for recording plays.
        this.videoPath = path;
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }
}
