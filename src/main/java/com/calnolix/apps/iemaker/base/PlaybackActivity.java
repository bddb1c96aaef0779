/*
 * Hosts course playback. It reads the course path, cache folder and user id from the intent, then
 * either fetches an online course through the resource loader or creates a local player and parses
 * course_index.xml from the course folder. Helper listener classes keep a reference to this
 * activity and read or write its package-visible fields (tracks, pages, sections, player,
 * onlineCache), so the index callbacks must fill those fields before section navigation works.
 * Sections built from the index drive the seek bar marks and the previous and next buttons, and a
 * five-second timer restarts each time the bars are shown.
 */
package com.calnolix.apps.iemaker.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.iemaker.base.data.NormalProperty;
import com.calnolix.apps.iemaker.base.data.RecordEntry;
import com.calnolix.apps.iemaker.base.data.StrokeInfo;
import com.calnolix.apps.iemaker.base.media.CourseListener;
import com.calnolix.apps.iemaker.base.media.OnlineResourceLoader;
import com.calnolix.apps.iemaker.base.media.PlaybackController;
import com.calnolix.apps.iemaker.base.media.SyncCallback;
import com.calnolix.apps.iemaker.base.media.PathResolver;
import com.calnolix.apps.iemaker.base.xml.LoadListener;
import com.calnolix.apps.iemaker.base.xml.TimelineLoader;
import com.calnolix.apps.iemaker.base.widget.BaseTouchView;
import com.calnolix.apps.iemaker.base.widget.SeekCallback;
import com.calnolix.apps.iemaker.base.widget.SeekbarView;
import com.calnolix.apps.iemaker.base.widget.VolumeControlPanel;
import com.calnolix.apps.res.Colors;
import com.calnolix.apps.res.Ids;
import com.calnolix.apps.res.Layouts;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackActivity extends Activity {
	
	// true once onDestroy has run
	private static boolean isDestroyed = false;

	BaseTouchView touchView = null;
	
	/**
	 * Display size taken at creation and clamped to zero or more; it is passed to the player when
	 * the index is loaded.
	 */
	protected int screenWidth;
	protected int screenHeight;

	/**
	 * Course folder or URL from the intent; onCreate appends a separator so that index file names
	 * can be joined to it directly.
	 */
	String coursePath = null;
	
	String fileName = null;
	
	/**
	 * Sum of the track position values, set when the online index loads; it is used as the seek
	 * bar maximum.
	 */
	long totalDuration = 0;
	
	String thumbPath = null;

	PlaybackController player = null;

	TimelineLoader indexLoader = null;
	
	ProgressBar progressBar = null;
	
	/**
	 * Created only in loadOnlineCourse, so several handlers test it for null to tell online
	 * playback from local playback.
	 */
	OnlineResourceLoader onlineCache = null;
	
	/**
	 * StrokeInfo entries from buildSections, ordered by record index; null when there are no
	 * tracks or no matching records.
	 */
	ArrayList sections = null;
	/**
	 * Set to the section whose caching restarts after a cache miss; it stays -1 until that
	 * happens.
	 */
	int currentSection = -1;
	
	/**
	 * FileInfo tracks from the index; each position field gives the track's length, and each path
	 * is matched against record page ids.
	 */
	ArrayList tracks = null;
	ArrayList pages = null;
	
	/**
	 * Cache folder for online courses, read from the intent's online_cache extra.
	 */
	private String onlineCachePath = null;
	
	private int userId = 0;
	
	VolumeControlPanel volumePanel = null;
	
	private int seekPosition = 0;
	
	ImageView playButton = null;
	
	TextView timeText = null;
	TextView totalTimeText = null;
	
	
	private View topBar = null;
	private View closeButton = null;

	View controlBar = null;
	
	private View rewindButton = null;
	private View forwardButton = null;
	private View volumeButton = null;

	private boolean controlsEnabled = true;
	
	SeekbarView seekBar = null;
	
	/**
	 * Created along with the activity on the main thread, so tasks posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	/**
	 * Returned as the activity result and sent in broadcasts; the online index handler creates one
	 * if it is still null.
	 */
	protected NormalProperty courseProperty = null;
	
	private Timer hideTimer = null;

	/**
	 * Each listener is created once per activity and keeps a reference back to it, so the same
	 * object is reused across loads.
	 */
	private LoadListener indexListener = new PlaybackCallbackImpl(this);

	private SeekCallback seekListener = new PlaybackSeekListener(this);
	SyncCallback playbackFinishListener = new PlaybackFinishHandler(this);
	private CourseListener onlineLoadListener = new OnlineLoadHandler(this);
	LoadListener onlineIndexListener = new IndexLoadHandler(this);

	/**
	 * Created on the first online index load, then pointed at the first track again on later
	 * loads.
	 */
	PlaybackLoadListener progressTracker = null;

	PathResolver pageRequestListener = new PageRequestHandler(this);
	
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	
	void sendCoursePropertyBroadcast(NormalProperty property){
		// The property is stamped with the current time before sending, which changes the caller's
		// object too.
		property.time = System.currentTimeMillis();
		BaseUtils.log("Playback >>>> sendCoursePropertyBroadcast", property.name);
		Intent broadCast = new Intent("com.calnolix.apps.iemaker.courseproperty");
		broadCast.putExtra("courseProperty", property);
		broadCast.putExtra("user_id", userId);
		sendBroadcast(broadCast);
	}

	private void bindSeekBar(SeekbarView seekView) {
		
		seekView.setOnSeekBarChangeListener(seekListener);
		
	}

	void sendCourseThumbBroadcast(String path, String thumb){
		// Broadcasts a course path together with its thumbnail path and the user id.
		BaseUtils.log("Playback >>>> sendCourseThumbBroadcast", path);
		Intent broadCast = new Intent("com.calnolix.apps.iemaker.coursethumb");
		broadCast.putExtra("coursePath", path);
		broadCast.putExtra("courseThumb", thumb);
		broadCast.putExtra("user_id", userId);
		sendBroadcast(broadCast);
	}

	private boolean isUrl(String path){
		// Any non-empty path starting with http, which includes https, counts as online; a null or
		// empty path counts as local.
		return !TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("https"));
	}
	
	//==================================播放
	// one section per page record: its track index, its offset in that track and its start time over all tracks
	ArrayList buildSections(ArrayList records, ArrayList pages) {
		// Called as buildSections(pages, tracks): the first list holds the index records, and the
		// second holds FileInfo tracks whose paths are matched against each record's pageId. Only
		// records whose JSON sortid is pdfpage, whiteboard, videothumb or audio become sections,
		// and count keeps the record's position in the list.
		ArrayList sections = null;

		// An empty or null track list returns null before the records are read; the records list
		// itself must not be null.
		if (pages == null || pages.size() <= 0)
			return sections;

		int i = 0;
		int j = 0;
		// lastTrack carries the track chosen for the previous record, so a record with the same or
		// no page id stays on that track.
		int lastTrack = 0;

		String curPage = null;
		for (j = 0; j < records.size(); j++) {
			RecordEntry record = (RecordEntry) records.get(j);
			// Each record starts from the previous record's track, even when that record was
			// skipped or failed to parse.
			i = lastTrack;
			try {
				JSONObject obj = new JSONObject(record.content);
				String json_sortid = obj.getString("sortid");

				if (json_sortid.equals("pdfpage") || json_sortid.equals("whiteboard") || json_sortid.equals("videothumb") || json_sortid.equals("audio")) {
					StrokeInfo info = new StrokeInfo();
					info.count = j;

					// a new page: look up its track, keep the previous track if none matches
					if (record.pageId != null && (curPage == null || !record.pageId.equals(curPage))) {
						curPage = record.pageId;

						i = 0;
						while (i < pages.size()) {
							if (((FileInfo) pages.get(i)).path != null && ((FileInfo) pages.get(i)).path.equals(curPage)) {
								break;
							}
							i++;
						}
						// No track has this page id, so the previous track is kept.
						if (i >= pages.size())
							i = lastTrack;
					}

					info.penIndex = i;
					info.endTime = record.time;
					long trackOffset = 0;
					// The start time adds the lengths of all earlier tracks; with tracks of 60000
					// and 30000, a record at 5000 in track 1 gets a startTime of 65000.
					if (i > 0) {
						for (int offs = 0; offs < i; offs++) {
							trackOffset += ((FileInfo) pages.get(offs)).position;
						}
					}
					info.startTime = record.time + trackOffset;

					if (!obj.isNull("pagename"))
						info.text = obj.getString("pagename");

					
					if (sections == null)
						sections = new ArrayList();

					sections.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			lastTrack = i;
		}

		return sections;

	}
	//====================================播放控制
	private void loadOnlineCourse(String url){
		// The loader is built once, with an ExitMessageListener bound to this activity and the
		// intent's cache folder, and is reused for later loads.
		if(onlineCache == null){
			onlineCache = new OnlineResourceLoader(this, handler, new ExitMessageListener(this), onlineCachePath);
		}
		
		onlineCache.loadCourse(url, onlineLoadListener);
	}
	
	private void bindViews(){
		touchView = (BaseTouchView) findViewById(Ids.touch_view);
		progressBar = (ProgressBar)findViewById(Ids.pgr);
		//top bar
		topBar = findViewById(Ids.top_bar);
		//返回
		closeButton = findViewById(Ids.close_btn);
		//底部播放进度控制
		controlBar = findViewById(Ids.control_bar);
		controlBar.setBackgroundColor(getResources().getColor(Colors.translucent_black));
		//拖动播放条
		seekBar = (SeekbarView) findViewById(Ids.seekbar_view);
		bindSeekBar(seekBar);
		//播放暂停
		playButton = (ImageView) findViewById(Ids.play_btn);
		//播放时间 与总时间
		timeText = (TextView) findViewById(Ids.time);
		totalTimeText = (TextView) findViewById(Ids.total_time);
		//快慢进后退 加 音量
		rewindButton = findViewById(Ids.rewind_btn);
		forwardButton = findViewById(Ids.forward_btn);
		volumeButton = findViewById(Ids.volume_btn);
		volumePanel = (VolumeControlPanel) findViewById(Ids.volume_control);
		//显示 (top_bar,controlBar)  隐藏音量条（volumePanel）
		showBars();
		hideVolumePanel();
		//返回点击事件 
		closeButton.setOnClickListener(new BackClickListener(this));
		touchView.setOnClickListener(new BarsToggleListener(this));
		//暂停
		playButton.setOnClickListener(new PlayClickListener(this));
		//快退
		rewindButton.setOnClickListener(new RewindClickListener(this));
		//快进
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		//音量
		volumeButton.setOnClickListener(new VolumeClickListener(this));
	}

	private int getCurrentSectionIndex(){
		// Returns the last section whose count is at or below the player's action index. For
		// example, with counts 0, 4 and 9, an action index of 6 gives 1. An index past every count
		// gives the last section, while an index of 0 or no player gives 0. If the first count is
		// above the action index, the result is -1.
		int curSection = 0;
		
		int curPos = 0;
		if(player != null) curPos = player.getActionIndex();
		
		if(curPos > 0){
			if(sections != null && sections.size() > 0){
				for(int i = 0; i < sections.size(); i ++){
					
					if(((long)((StrokeInfo)sections.get(i)).count) > curPos){
						return i-1;
					}
				}
			}
			curSection = sections.size()-1;
		}
		
		return curSection;
	}
	
	final void showControls(){
		
		// The panel's level is refreshed before the panel is shown, so it matches the current
		// volume.
		if(volumePanel != null){
			volumePanel.refreshVolume();
			volumePanel.setVisibility(View.VISIBLE);
		}
		
	}
	
	final void hideVolumePanel(){
		if(volumePanel != null){
			volumePanel.setVisibility(View.GONE);
		}
	}

	final void showBars(){
		if(topBar != null && topBar.getVisibility() != View.VISIBLE){
			topBar.setVisibility(View.VISIBLE);
		}
		
		if(controlBar != null && controlBar.getVisibility() != View.VISIBLE)
			controlBar.setVisibility(View.VISIBLE);

		// Every call restarts the five-second timer, so repeated taps keep the bars up.
		scheduleHideBars();
	}
	
	final void hideBars(){
		if(topBar != null && topBar.getVisibility() == View.VISIBLE){
			topBar.setVisibility(View.GONE);
		}
		
		if(controlBar != null && controlBar.getVisibility() == View.VISIBLE)
			controlBar.setVisibility(View.GONE);
		
		// Also hides the volume panel and cancels the pending timer, so it cannot fire for bars
		// that are already hidden.
		hideVolumePanel();
		
		cancelHideTimer();
	}

	private void registerNetworkReceiver(){
		// Registered in onResume and unregistered in onPause; these calls must stay paired,
		// because unregistering a receiver that is not registered throws.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
	}
	//================================屏幕事件
	public void togglePlayPause(){
		showBars();
		if(player != null){
			int playState = player.getPlayState();
			// State 2 resumes and state 1 pauses; for any other state this only shows the bars.
			if (playState == 2) {
				player.resume();
			} else if(playState == 1) {
				player.pause();
			}
		}
	}
	//上一条
	public void playPrevious(){
		showBars();
		
		if(player != null && sections != null && sections.size() > 0){
			int sectionId = getCurrentSectionIndex();
	
			// Nothing happens at the first section; otherwise the player, if in state 1, is paused
			// and then seeks to the start of the previous section.
			if(sectionId > 0){
				StrokeInfo info = (StrokeInfo) sections.get(sectionId - 1);
				
				if(player.getPlayState() == 1){
					player.pauseAll();
				}
				
				player.seekAction(info.penIndex, info.endTime, info.count);
			}
		}
	}
	//下一条
	public void playNext(){
		showBars();
		
		if(player != null && sections != null && sections.size() > 0){
			int sectionId = getCurrentSectionIndex();
			BaseUtils.log("PlaybackActivity", "section Id = "+sectionId+" / " + sections.size());
			
			// Seeks only while a later section exists; if the current index is -1, this goes to
			// the first section.
			if(sectionId < sections.size()-1){
				StrokeInfo info = (StrokeInfo) sections.get(sectionId + 1);
				
				if(player.getPlayState() == 1){
					player.pauseAll();
				}
				
				player.seekAction(info.penIndex, info.endTime, info.count);
			}
		}
	}

	public void scheduleHideBars(){
		
		// A cancelled Timer cannot take new tasks, so the old one is dropped and a new Timer
		// schedules a ProgressTimerTask five seconds ahead.
		if(hideTimer != null){
			hideTimer.cancel();
			hideTimer = null;
		}
		hideTimer = new Timer();
		hideTimer.schedule(new ProgressTimerTask(this), 5000);
	}

	public void cancelHideTimer(){
		
		if(hideTimer != null){
			hideTimer.cancel();
			hideTimer = null;
		}
		
	}

	@Override
	public void onBackPressed(){
		BaseUtils.log("PlaybackActivity", "onBackPressed");
		
		// Finishing is posted instead of done directly, so it runs after the current event
		// handling has returned.
		new Handler().postDelayed(new FinishWithResult(this), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The flag is shared by all instances, so a new instance clears what a destroyed one set.
		isDestroyed = false;
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// Negative sizes are clamped to zero before being passed to the player.
		screenWidth = (screenWidth > 0 ? screenWidth : 0);
		screenHeight = (screenHeight > 0 ? screenHeight : 0);
		setContentView(Layouts.activity_playback);
		bindViews();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			coursePath = b.getString("path");
			fileName = b.getString("file name");
			onlineCachePath = b.getString("online_cache");
			userId = b.getInt("user_id");
		}
		
		if(courseProperty == null){
			courseProperty = new NormalProperty();
		}
		courseProperty.title = coursePath;
		courseProperty.name = fileName;
		
		// The trailing separator lets the index file name be appended directly; URLs get
		// File.separator appended as well.
		if(!coursePath.endsWith(File.separator)){
			coursePath += File.separator;
		}

		// 读xml文件
		String time_file = coursePath + "course_index.xml";

		//在线播放
		if(isUrl(coursePath)){
			loadOnlineCourse(coursePath);
		}else{
			// The player exists only for local playback here, and it reports completion to
			// PlaybackFinishHandler, which ends the activity with its result.
			if(player == null){
				player = new PlaybackController(this, handler);
				player.setPageListener(playbackFinishListener);
				
				player.setSeekBar(seekBar);
				player.setTimeViews(timeText, totalTimeText);
				player.setPlayButton(playButton);
			}
			
			indexLoader = new TimelineLoader(this, handler);
			indexLoader.load(time_file, indexListener);
		}
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		
		BaseUtils.log("PlaybackActivity", "onDestroy");
		
		// Stops the player and resets the drawing view before the base class tears down.
		if(player != null) player.stop();
		
		if(touchView != null) touchView.resetView();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = false;
		// Volume keys show the bars and the panel, and the panel's own onKeyDown decides whether
		// the key was consumed.
		switch(keyCode){

			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				showBars();
				showControls();
				if(volumePanel != null){
					handled = volumePanel.onKeyDown(keyCode, event);
					break;
				}
				// without a volume panel the key goes to the default handling
			default:
				handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	protected void onPause() {
		// Releases the wake lock, pauses playback if it is in state 1, and stops both the network
		// listener and the hide timer.
		BaseUtils.releaseWakeLock(this);
		
		if(player != null && player.getPlayState() == 1){
			player.pause();
		}
		
		unregisterReceiver(networkReceiver);
		cancelHideTimer();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		

		// Holds the wake lock and listens for connectivity changes while the activity is in the
		// foreground.
		BaseUtils.acquireWakeLock(this);
		
		registerNetworkReceiver();
		
		super.onResume();
	}
	
}
