/*
 * Vertical slider panel that shows and changes the music stream volume through AudioManager.
 * Constructing it with attributes inflates the layout, loads the stream's maximum and current
 * volume into the bar and attaches a seek listener. refreshVolume re-reads the current level, and
 * the volume keys step the level and move the bar to match.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calnolix.apps.R;

/*
 * 音量调节面板
 */
public class VolumeControlPanel extends LinearLayout {
	
	Context context = null;
	private VerticalSeekBar volumeBar = null;
	private int maxVolume = 0;
	private int currentVolume = 0;
	AudioManager audioManager = null;
	private LayoutInflater inflater = null;
	
	public VolumeControlPanel(Context context) {
		super(context, null);
	}
	
	public VolumeControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}

	protected void initViews() {
		inflater.inflate(R.layout.volume_control_panel, this);
		volumeBar = (VerticalSeekBar) findViewById(R.id.volume_bar);
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		//获取系统最大音量  
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//获取当前音量   
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// The bar is set only when the maximum is positive and the current level fits in it, e.g.
		// max 15 and level 7 give max 15, progress 7.
		if(maxVolume > 0 && currentVolume <= maxVolume) {
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
		}
		
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
	}
	
	public void refreshVolume() {
		//获取当前音量   
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		if(maxVolume > 0 && currentVolume <= maxVolume) {
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch(keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:{
				//获取当前音量   
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Flag 0 moves the level one step without showing the system volume UI; the level
				// is read again afterwards so the bar shows the value after clamping at either
				// end.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
				//获取当前音量   
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeBar.setProgress(currentVolume);
			}break;
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				//获取当前音量   
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				//获取当前音量   
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeBar.setProgress(currentVolume);
			} break;
			default:
				// Other keys go to LinearLayout's handling, whose result is returned.
				handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
