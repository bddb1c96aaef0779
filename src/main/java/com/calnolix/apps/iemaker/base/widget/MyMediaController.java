/*
 * Drives a playback control strip by inflating a layout with a play/pause button, a progress bar
 * and two time labels, and keeping them in step with a MediaPlayerControl. show and
 * showWithTimeout make the strip visible, refresh the button and post an immediate time-update
 * message to the handler. With a nonzero timeout they also post a delayed touch message that
 * replaces any pending one. Key, touch and trackball input all go through showWithTimeout, so that
 * timer restarts on each input. The click, seek and touch listeners and the handler are helper
 * objects built with this controller.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnolix.apps.res.Ids;
import com.calnolix.apps.res.Layouts;

import java.util.Locale;

public class MyMediaController extends LinearLayout
{

    
    /**
     * Source of position, duration, buffer level and play state. It is null until setMediaPlayer;
     * updateProgress tolerates that, but updatePlayPauseButton, togglePlayPause and the media-key
     * branches call it directly, so bind a player before they run.
     */
    MediaPlayerControl mediaPlayer;
    
    private Context mContext;
    
    private ImageView pauseButton;

    private ProgressBar progressBar;

    /**
     * TextView displays video total time
     */
    private TextView totalTimeView;
    
    /**
     * TextView displays video current time
     */
    TextView currentTimeView;
    
    /**
     * StringBuilder for formatting time
     */
    StringBuilder timeBuilder;
    
    /**
     * Formatter for processing time string
     */
    java.util.Formatter formatter;
    
    /**
     * Flag for seek action
     */
    boolean seeking;

    /**
     * Flag for showing media controls
     */
    boolean shown = false;
    
    /**
     * autoHide indicate if this controller will automatically hide when timeout
     */
    private boolean autoHide = false;
    
    /**
     * Listener set through setupProgressSeekListener
     */
    private Marker progressSeekListener = null;
    
    /**
     * TOUCH message, sent delayed on show
     */
    private final static int MESSAGE_WHAT_TOUCH = 1;
    
    /**
     * UPDATE time message
     */
    private final static int MESSAGE_WHAT_UPDATETIME = 2;

    /**
     * OnTouchListener of this controller
     */
    private OnTouchListener touchListener = new ControllerTouchListener(this);

    /**
     * handler receives the timeout and time update messages
     */
    Handler handler = new ControllerHandler(this);
    
    int pendingState = 0;
    
    public MyMediaController(Context context)
    {
        this(context, null);
    }
    
    /**
     * Main View of MyMediaController
     * @param context
     * @param attrs
     */
    public MyMediaController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view before initViews looks its children up by id.
        // clickListener and seekListener are field initializers, which run right after super
        // returns, so they are already set when initViews attaches them.
        inflater.inflate(Layouts.media_controller, this);
        
        initViews();
    }
    
    /**
     * formatTime to format "int" time to "h:mm:ss" or "mm:ss" string
     * @param timeMs
     * @return "h:mm:ss" format string when there are hours, else "mm:ss"
     */
    final String formatTime(int timeMs)
    {
        // Example: 3725000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2 and hours 1, which
        // formats as "1:02:05"; 65000 ms has no hours and formats as "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        
        // formatter appends into timeBuilder, so the builder is emptied first; without this each
        // result would also contain every earlier one.
        timeBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    
    /**
     * initViews finds the controller views, sets up their listeners
     * and the time formatter
     */
    private void initViews()
    {

        pauseButton = (ImageView) findViewById(Ids.pauseBtn);
        // Every lookup is null-checked, so the inflated layout may leave out any of these views
        // and the controller still works.
        if (pauseButton != null)
        {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(clickListener);
        }
        
        progressBar = (ProgressBar) findViewById(Ids.seekbar);
        if(progressBar != null)
        {
            // Only a SeekBar accepts drags, so a plain ProgressBar just displays progress and gets
            // no seek listener.
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Progress is held on a 0 to 1000 scale, which both the playback ratio and the buffer
            // percentage in updateProgress are mapped onto.
            progressBar.setMax(1000);
        }
        
        totalTimeView = (TextView) findViewById(Ids.totalTime);
        currentTimeView = (TextView) findViewById(Ids.currentTime);
        
        timeBuilder = new StringBuilder();
        formatter = new java.util.Formatter(timeBuilder, Locale.getDefault());
    }   

    /**
     * updateProgress to update the progress of videos, include:
     * progressBar
     * totalTime
     * currentTime
     * @return current position
     */
    final int updateProgress() {
        int position = 0;
        // While the user drags the bar, no update is made, so the thumb is not pulled back under
        // the finger; 0 is returned in that case and when no player is bound.
        if (mediaPlayer == null || seeking) {
            return position;
        }
        position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        
        if (progressBar != null)
        {
           // The duration check avoids dividing by zero. The product is taken as a long because
           // 1000 * position passes the int range once position exceeds 2147483 ms. Example:
           // position 30000 and duration 120000 give 250.
           if (duration > 0) {
               // use long to avoid overflow
               long pos = 1000L * position / duration;
               progressBar.setProgress((int) pos);
           }
           int percent = mediaPlayer.getBufferPercentage();
           // Buffer percent 0 to 100 times 10 lands on the same 0 to 1000 scale, e.g. 45% becomes
           // 450.
           progressBar.setSecondaryProgress(percent * 10);
        }
        
        if (totalTimeView != null)
        {
           totalTimeView.setText(formatTime(duration));
        }
        
        if (currentTimeView != null)
        {
           currentTimeView.setText(formatTime(position));
        }
        
        return position;
    }
    /**
     * updatePlayPauseButton used to toggle one button to show if video is playing or paused
     */
    final void updatePlayPauseButton()
    {
        if (pauseButton != null)
        {
            // Shows the pause icon while playing and the play icon otherwise, so the icon names
            // the action a click would take.
            if (mediaPlayer.isPlaying())
            {
                pauseButton.setImageResource(android.R.drawable.ic_media_pause);
            }
            else
            {
                pauseButton.setImageResource(android.R.drawable.ic_media_play);
            }
        }
    }

    /**
     * Toggles between start and pause
     */
    final void togglePlayPause()
    {
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
        else
        {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    public void show()
    {
        // With auto-hide the strip gets a 3000 ms timeout; 0 means no delayed touch message is
        // posted.
        if (autoHide)
        {
            showWithTimeout(3000);
        }
        else
        {
            showWithTimeout(0);
        }
    }

    public void showWithTimeout(int timeout)
    {
        // Visibility and the flag change only on the hidden-to-shown step, so repeated calls just
        // refresh the button and time.
        if (!shown)
        {
            setVisibility(View.VISIBLE);
            shown = true;
        }
        updatePlayPauseButton();
        handler.sendEmptyMessage(MESSAGE_WHAT_UPDATETIME);

        Message msg = handler.obtainMessage(MESSAGE_WHAT_TOUCH);
        // Pending touch messages are removed first, so only one delayed message exists and each
        // call restarts the full timeout.
        if (timeout != 0)
        {
            handler.removeMessages(MESSAGE_WHAT_TOUCH);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing()
    {
        return shown;
    }

    public void hide()
    {
        // Does nothing unless the strip is shown and auto-hide is on, so with auto-hide off the
        // controller stays visible.
        if (!shown || !autoHide)
        {
            return;
        }
        // Pending time-update messages are dropped so no refresh runs while the strip is gone.
        handler.removeMessages(MESSAGE_WHAT_UPDATETIME);
        setVisibility(View.GONE);
        shown = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean bRet = true;
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts, so held keys and key-up events do not
        // toggle or act again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // These three keys toggle playback, restart the 3000 ms timeout and return focus to the
        // pause button; the event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)
        {
            if (uniqueDown)
            {
                togglePlayPause();
                showWithTimeout(3000);
                if (pauseButton != null)
                {
                    pauseButton.requestFocus();
                }
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
        {
            // Play and pause or stop keys act only when they would change the state, so pressing
            // play while playing does nothing.
            if (uniqueDown && !mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
        {
            if (uniqueDown && mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
        {
            // Volume keys pass through with the parent's result and do not restart the timeout.
            bRet = super.dispatchKeyEvent(event);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Back and menu are consumed here and only try to hide the strip.
            if (uniqueDown)
            {
                hide();
            }
        }
        else
        {
            // Any other key restarts the timeout and is then dispatched normally.
            showWithTimeout(3000);
            bRet = super.dispatchKeyEvent(event);
        }
        return bRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        showWithTimeout(3000);
        // Touches always restart the timeout and are consumed; trackball motion restarts it too
        // but returns false, so it is not marked handled.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev)
    {
        showWithTimeout(3000);
        return false;
    }
    
    /**
     * setAutoHide to set autoHide of this controller
     * @param bAutoHide
     */
    public void setAutoHide(boolean bAutoHide)
    {
        autoHide = bAutoHide;
    }

    /**
     * setEnabled to toggle buttons/progressBar to enable or disable
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Each child is enabled or disabled along with the strip, so a disabled strip ignores
        // clicks and drags.
        if (pauseButton != null)
        {
            pauseButton.setEnabled(enabled);
        }
        
        if (progressBar != null)
        {
            progressBar.setEnabled(enabled);
        }
        
        super.setEnabled(enabled);
    }
    
    private OnClickListener clickListener = new ControllerClickListener(this);

    /**
     * setMediaPlayer to bind MediaPlayer with MediaController view
     * 
     * @param player
     */
    public void setMediaPlayer(MediaPlayerControl player)
    {
        mediaPlayer = player;
        // The icon is refreshed at once so it matches the new player's state.
        updatePlayPauseButton();
    }
    
    private SeekBar.OnSeekBarChangeListener seekListener = new ControllerSeekListener(this);

    
    public void setupProgressSeekListener(Marker listener)
    {
        progressSeekListener = listener;
    }

}
