/*
 * Records a timeline of pen, laser, zoom and media-playback actions as RecordEntry objects whose
 * content is a JSON string keyed by "sortid". Each record method stamps its entry with the current
 * pageId and with the milliseconds elapsed since the recorder was constructed, measured with
 * SystemClock.elapsedRealtime, so the clock keeps counting during device sleep. Each entry is then
 * appended through addEvent. addEvent closes the previous entry by setting its endTime to the new
 * entry's time, so each entry spans until the next one begins. The last entry keeps endTime 0.
 * getState folds the recording and paused flags into 0, 1 or 2.
 */
package com.calnolix.apps.iemaker.base.recorder;

import android.graphics.PointF;
import android.os.SystemClock;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.data.RecordEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRecorder {
	/**
	 * Holds RecordEntry objects in the order they were recorded. addEvent is the only place
	 * entries are added.
	 */
	private ArrayList events = new ArrayList();
	
	/** Recording starts when the recorder is made. */
	private long startTime = SystemClock.elapsedRealtime();
	private String pageId;
	/**
	 * Prefix for the media names that recordVideoPlay and recordAudioPlay store. It is joined to
	 * the file name with an underscore.
	 */
	private String videoDir;
	
	private boolean recording;
	private boolean paused;
	
	/**
	 * Before appending, sets the previous last entry's endTime to this entry's time. For example,
	 * entries at 1200 ms and then 3500 ms leave the first one spanning 1200 to 3500. On an empty
	 * list nothing is closed.
	 */
	private void addEvent(RecordEntry recordEntry) {
		if (events.size() > 0) {
			RecordEntry entry = (RecordEntry) events.get(events.size() -1);
			entry.endTime = recordEntry.time;
		}
		events.add(recordEntry);
	}

    /**
     * Returns 0 when not recording, 1 when recording but paused, and 2 when recording and not
     * paused. paused on its own, without recording, still gives 0.
     */
    public int getState() {
    	int state = 0;
    	if (recording && paused) {
    		state = 1;
    	} else if (recording && !paused) {
    		state = 2;
    	}
		return state;
	}
    
    /**
     * Stores the scale factor and its focus point, with the point as a one-element "scalepoint"
     * array of relativex/relativey. If building the JSON throws, no entry is added.
     */
    public void recordHandScale(float scale,float rx,float ry) {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "handscale");
			jsonobject.put("handscale", scale);
			JSONArray jsonarray = new JSONArray();
			JSONObject point = new JSONObject();
			point.put("relativex", rx);
			point.put("relativey", ry);
			jsonarray.put(point);
			jsonobject.put("scalepoint", jsonarray);
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stores the pointer as a one-element "laser" point array. Visibility is stored as the strings
     * "yes" or "no", not as a JSON boolean.
     */
    public void recordLaser(float rx,float ry,boolean show){
    	long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
    	JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "laser");
			JSONArray jsonarray = new JSONArray();
			JSONObject point = new JSONObject();
			point.put("relativex", rx);
			point.put("relativey", ry);
			jsonarray.put(point);
			jsonobject.put("laser", jsonarray);
			if(show)
				jsonobject.put("show", "yes");
			else
				jsonobject.put("show", "no");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
    /**
     * A color of 0 is recorded as pencolor 0 without the repacking below. Width and pen index are
     * stored unchanged.
     */
    public void recordStartPen(float w,int colorInt,int penIndex,float alpha) {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		long penColor = 0L;
		if(colorInt!=0)
		{
			// Moves alpha from the top byte to the low byte: 0xFF112233 gives i = 0x112233, k =
			// 0xFF, and penColor = 0x112233FF. It is widened to long so the value stays positive in
			// the JSON.
			int i =  colorInt & 0xffffff;
			int k = colorInt>>24 & 0xff;
			penColor = k & ~0 | (long) (i & ~0) << 8;
		}
		JSONObject  jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "startpen");
			jsonobject.put("pencolor", penColor);
			jsonobject.put("penwidth", w);
			jsonobject.put("penindex", penIndex);
			entry.content = jsonobject.toString();
			addEvent(entry);

		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * This entry, like the videostop, videopause, audiostop and endpen entries, carries only its
     * sortid. Its meaning therefore rests on its time and its place in the list.
     */
    public void recordPenClear(int colorInt) {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "penclear");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * video_path is videoDir, an underscore, then the name BaseUtils.getFileName returns; it is
     * not the given path. A null videoPath leaves audioName null, and JSONObject.put with a null
     * value removes the key, so video_path is then absent.
     */
    public void recordVideoPlay(String videoPath, int position){
    	String audioName = null;
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		if (videoPath != null) {
			String fileName = BaseUtils.getFileName(videoPath);
			String videoFile  = videoDir + "" + "_" + fileName;
			audioName = videoFile;
		}
		JSONObject  jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "video_play");
			jsonobject.put("video_path", audioName);
			jsonobject.put("video_position", position);
			entry.content = jsonobject.toString();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Only this method and recordAudioPlay append the entry even if building the JSON threw,
		// in which case its content stays null.
		addEvent(entry);
		BaseUtils.log("Recorder", "videoPlay " + videoPath + " " + position);
    }
    
    /**
     * Each list element is cast to PointF and written as a relativex/relativey object, in list
     * order. An empty list records an empty "freepen" array.
     */
    public void recordFreePen(ArrayList PointF_list){
    	long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "freepen");
			JSONArray jsonarray = new JSONArray();
			for(int i=0; i<PointF_list.size();i++)
			{
				JSONObject point = new JSONObject();
				point.put("relativex", ((PointF)(PointF_list.get(i))).x);
				point.put("relativey", ((PointF)(PointF_list.get(i))).y);
				jsonarray.put(point);
			}
			jsonobject.put("freepen", jsonarray);
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
    public void recordVideoStop() {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = null;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "videostop");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		BaseUtils.log("Recorder", "videoStop");
	}
    

    /**
     * Builds the stored name the same way recordVideoPlay does, from videoDir and the file name.
     * Like recordVideoPlay, it appends the entry even when building the JSON fails.
     */
    public void recordAudioPlay(String audioPath, int position) {
		String audioName = null;
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		if (audioPath != null) {
			String fileName = BaseUtils.getFileName(audioPath);
			String videoFile  = videoDir + "" + "_" + fileName;
			audioName = videoFile;
		}
		JSONObject  jsonobject = null;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "audio_play");
			jsonobject.put("audio_path", audioName);
			jsonobject.put("audio_position", position);
			entry.content = jsonobject.toString();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		addEvent(entry);
		BaseUtils.log("Recorder", "videoPlay " + audioPath + " " + position);
	}
    
    public void recordVideoPause() {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = null;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "videopause");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		BaseUtils.log("Recorder", "videoPause");
	}
    
    public void recordAudioStop() {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = null;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "audiostop");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		BaseUtils.log("Recorder", "audioStop");
	}
    
    public void recordEndPen() {
		long et = SystemClock.elapsedRealtime() - startTime;
		RecordEntry entry = new RecordEntry();
		entry.pageId = pageId;
		entry.time = et;
		JSONObject  jsonobject = null;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("sortid", "endpen");
			entry.content = jsonobject.toString();
			addEvent(entry);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    
}
