/*
 * Turns a timeline XML stream, one SAX event at a time, into an ordered list of RecordEntry items
 * plus a list of FileInfo media. Each entry carries a time, the name of the most recent media
 * element as pageId, and a JSON string whose sortid names the kind of event. addItem is the only
 * place entries are appended. Whenever an entry with a positive time arrives, addItem closes the
 * previous entry at that time. The flags inPen, inLaser and pendingStart carry state from a pen or
 * laser element to the action elements nested inside it. endDocument and the end of pen and laser
 * elements then patch entries that were already added.
 */
package com.calnolix.apps.iemaker.base.xml;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.iemaker.base.data.RecordEntry;

public class TimelineXmlHandler extends DefaultHandler
{
    /**
     * Entries in document order; later code reads and changes the last one or two entries in
     * place.
     */
    private ArrayList         sections = new ArrayList();
    private ArrayList         media = new ArrayList();
    
    private RecordEntry           currentItem = null;
    private FileInfo				 currentMedia = null;
    
    private StringBuilder		 textBuffer = null;
    private long             	 lastTime = 0;
    
    private String			 versionText = null;
    private float				 version = 0;
    
    /**
     * Number of relativexN/relativeyN pairs checked in each pen action, that is, indices 0 to 4.
     */
    private final int			 maxPenPoints = 5;
    
    private String				 pendingName = null;
    
    private boolean				 unusedFlag = false;
    private String				 currentMediaName = null;
    
    private boolean				 inVersion = false;
    private boolean				 inPen = false;
    private boolean				 inLaser = false;
    
    /**
     * Set when a pen or laser element opens and cleared by the next action. That action supplies
     * the time that the opening marker lacks.
     */
    private boolean				 pendingStart = false;
    
    private void addItem(RecordEntry item)
    {
        // Example: the last entry starts at 100 and an item at 250 arrives, so the last entry's
        // endTime becomes 250. An item with no positive time leaves the previous entry open.
        if (sections.size() > 0 && item.time > 0)
            ((RecordEntry)sections.get(sections.size() - 1)).endTime = item.time;
        
        sections.add(item);
    }
    
    public TimelineXmlHandler()
    {
    }
    
    public ArrayList getSections()
    {
    	return sections;
    }
    
    public ArrayList getMedia()
    {
    	return media;
    }
    
    public String getVersionText()
    {
    	return versionText;
    }
    
    public void characters (char ch[], int start, int length) 
    {
    	// textBuffer is null until the first version element opens. Text is kept only while inside
    	// version, because inVersion is cleared at its end.
    	if (textBuffer != null)
    	{
    		if (inVersion)
    			textBuffer.append(ch, start, length);
    	}
    }
    
    public void endDocument()
    {
        //adjust last section end
        if (sections.size() > 0 && media.size() > 0)
        {
        	RecordEntry item = ((RecordEntry)sections.get(sections.size() - 1));
        	FileInfo mediaItem = (FileInfo)media.get(media.size() - 1);
        	if (item != null && mediaItem != null)
        	{
        		// Only an entry still open (endTime below its time) is extended. Example: last
        		// entry at 9000 with endTime 0 and a last media duration of 12000 gives endTime
        		// 12000. If the duration is 8000, nothing changes.
        		if (item.endTime < item.time && mediaItem.position > item.time)
        			item.endTime = mediaItem.position;
        	}
    	}
    }
    
    public void endElement (String uri, String localName, String qName)
    {
    	if (localName.equals("version"))
    	{
    		inVersion = false;
    		
    		if (textBuffer != null)
    		{
    			versionText = textBuffer.toString();
    			try
    			{
    				// An unparsable version gives 0, while versionText still keeps the raw text.
    				version = Float.parseFloat(textBuffer.toString());
    			}
    			catch (NumberFormatException e) { version = 0; }
    		}
    	}
    	else if (localName.equals("pen"))
    	{
    		inPen = false;
    		
    		// Closing a pen adds an endpen marker; with no entries yet, nothing is added.
    		if (sections.size() > 0)
    		{
    			RecordEntry lastSec = (RecordEntry)sections.get(sections.size() - 1);
    			
    			RecordEntry endItem = new RecordEntry();
    			endItem.pageId = currentMediaName;
    			
    			// One unit after the last entry, so addItem closes that entry. Example: last
    			// stroke at 4200 gives an endpen at 4201, and the stroke's endTime becomes 4201.
    			endItem.time = lastSec.time + 1;
    			
    			JSONObject json = new JSONObject();
    			try
				{
    				json.put("sortid", "endpen");
					endItem.content = json.toString();
					
					addItem(endItem);
				}
				catch (JSONException e) { e.printStackTrace(); }
    		}
    	}
    	else if (localName.equals("laser"))
    	{
    		inLaser = false;
    		
    		if (sections.size() > 0)
    		{
    			RecordEntry lastSec = (RecordEntry)sections.get(sections.size() - 1);
    			
    			try
    			{
    				// Only when the last entry is a laser point is it marked hidden. Content
    				// without a sortid key throws JSONException inside getString, which is caught
    				// here.
    				JSONObject json = new JSONObject(lastSec.content);
        			if (json.getString("sortid").equals("laser"))
        			{
        				json.put("show", "no");
        				lastSec.content = json.toString();
        			}
    			}
    			catch (JSONException e) { e.printStackTrace(); }
			}
    	}
    }
    
    public void startDocument()
    {
    	
    }
    
    public void startElement (String uri, String localName, String qName, Attributes attributes)
    {
    	if (localName.equals("version"))
    	{
    		inVersion = true;
    		textBuffer = new StringBuilder();
    	}
    	else if (localName.equals("media"))
    	{
    		currentMedia = new FileInfo();
    		// position holds the duration attribute, which endDocument later uses as the end of
    		// the last entry. A non-numeric duration throws out of the parse.
    		currentMedia.path = attributes.getValue("name");
    		
    		currentMediaName = currentMedia.path;
    		
    		String durStr = attributes.getValue("duration");
    		if (durStr != null)
    			currentMedia.position = Integer.parseInt(durStr);
    		
    		// Records how many entries exist so far, which is the index the next entry will take.
    		// Example: 3 entries read gives type 3.
    		currentMedia.type = sections.size();
    		
    		if (media == null)
    			media = new ArrayList();
    		media.add(currentMedia);
    	}
    	else if (localName.equals("section"))
    	{
    		RecordEntry item = new RecordEntry();
    		// Sections read before any media have a null pageId.
    		item.pageId = currentMediaName;
    		
    		// A non-numeric start throws NumberFormatException out of the parse, and parseFile
    		// then returns false. The same holds for every start attribute below.
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
	    		String type = attributes.getValue("type");
	    		if (type != null)
	    		{
	    			// Both spellings map to whiteboard, and any other given type becomes pdfpage.
	    			// With no type attribute, the JSON has no sortid.
	    			if (type.equals("whitebord") || type.equals("whiteboard"))
	    				json.put("sortid", "whiteboard");
	    			else if (type.equals("videothumb"))
	    				json.put("sortid", "videothumb");
	    			else if (type.equals("audio"))
	    				json.put("sortid", "audio");
	    			else
	    				json.put("sortid", "pdfpage");
	    		}
	    		
	    		String widthStr = attributes.getValue("screen_width");
	    		if (widthStr != null)
	    			json.put("screen_width", widthStr);
	    		
	    		String heightStr = attributes.getValue("screen_height");
	    		if (heightStr != null)
	    			json.put("screen_height", heightStr);
	    		
	    		String nameStr = attributes.getValue("source");
	    		if (nameStr != null)
	    			json.put("pagename", nameStr);
	    		
	    		String dirStr = attributes.getValue("direction");
	    		if (dirStr != null)
	    			json.put("direction", dirStr);
	    		
	    		item.content = json.toString();
			}
    		catch (JSONException e) { e.printStackTrace(); }
    		
    		addItem(item);
    	}
    	else if (localName.equals("pen"))
    	{
    		// A pen switches laser mode off so that the nested actions become freepen strokes.
    		inLaser = false;
    		inPen = true;
    		
    		pendingStart = true;
    		
    		// The startpen marker reads no start attribute; its time is fixed by the first timed
    		// action that follows.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "startpen");
    			
    			String indexStr = attributes.getValue("index");
        		if (indexStr != null)
        			json.put("penindex", indexStr);
        		
        		String colorStr = attributes.getValue("col");
        		if (colorStr != null)
        			json.put("pencolor", colorStr);
        		
        		String widthStr = attributes.getValue("penwidth");
        		if (widthStr != null)
        			json.put("penwidth", widthStr);
        		
        		item.content = json.toString();
        		
        		addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("laser"))
    	{
    		inPen = false;
    		inLaser = true;
    		
    		// Laser adds no entry of its own; its nested actions become laser points.
    		pendingStart = true;
    	}
    	else if (localName.equals("action"))
    	{
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		// Runs before this action is added, so the last entry is the marker or entry that
    		// preceded the first action.
    		if (pendingStart)
    		{
    			pendingStart = false;
    			
    			//adjust pending time
    			if (sections.size() > 0 && item.time > 0)
        		{
        			RecordEntry lastSec = (RecordEntry)sections.get(sections.size() - 1);
        			
        			if (lastSec.time <= 0)
        			{
        				// Example: a first action at 3000 moves the marker to 2995 and closes it
        				// at 3000. The entry before it, if still open, is closed at 2990.
        				lastSec.time = item.time - 5;
        				lastSec.endTime = item.time;
        			}
        			
        			if (sections.size() > 1)
        			{
        				RecordEntry secondLast = (RecordEntry)sections.get(sections.size() - 2);
        				if (secondLast.endTime <= 0)
        					secondLast.endTime = item.time - 10;
        			}
        		}
    		}
    		
    		// Any action while inPen is false is stored as a laser point, even outside a laser
    		// element.
    		if (inPen)
    		{
    			JSONObject json = new JSONObject();
    			
    			try
				{
    				json.put("sortid", "freepen");
    				
    				JSONArray penPoints = new JSONArray();
    				
    				String xStr = null;
    				String yStr = null;
    				
    				// Pairs missing either coordinate are skipped. Example: relativex0, relativey0
    				// and relativex1 give a single point.
    				for(int i = 0; i < maxPenPoints; i ++)
    				{
    					xStr = attributes.getValue("relativex" + i);
    					yStr = attributes.getValue("relativey" + i);
    					
    					if (xStr != null && yStr != null)
    					{
    						JSONObject pt = new JSONObject();
    						pt.put("relativex", xStr);
    						pt.put("relativey", yStr);
    						penPoints.put(pt);
    					}
    				}
    				
    				json.put("freepen", penPoints);
    				item.content = json.toString();
					addItem(item);
				}
    			catch (JSONException e) { e.printStackTrace(); }
    		}
    		else
    		{
    			JSONObject json = new JSONObject();
    			
    			try
				{
    				json.put("sortid", "laser");
    				
    				JSONArray laserPoints = new JSONArray();
    				
    				JSONObject pt = new JSONObject();
    				
    				// A missing coordinate is left out, so the point can be an empty object. The
    				// single point is still wrapped in an array.
    				String xStr = attributes.getValue("relativex");
    				if (xStr != null)
    					pt.put("relativex", xStr);
    				
    				String yStr = attributes.getValue("relativey");
    				if (yStr != null)
    					pt.put("relativey", yStr);
    				
    				laserPoints.put(pt);
    				
    				json.put("laser", laserPoints);
    				// Starts visible; the end of the laser element sets show to no, but only on
    				// the last entry.
    				json.put("show", "yes");
    				
    				item.content = json.toString();
    				addItem(item);
				}
    			catch (JSONException e) { e.printStackTrace(); }
    		}
    	}
    	else if (localName.equals("pen_undo"))
    	{
    		// Stored with sortid penshow and penshow set to no, hiding the stroke named by
    		// penindex.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "penshow");
    			
    			// The index is read from penindex here, while the pen element supplies it as
    			// index.
    			String indexStr = attributes.getValue("penindex");
    			if (indexStr != null)
    				json.put("penindex", indexStr);
    			
    			json.put("penshow", "no");
    			
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("pen_clear"))
    	{
    		// A clear carries only its time and sortid.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "penclear");
    			item.content = json.toString();
    			
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("handscale"))
    	{
    		// The scale attribute is copied as given, and the anchor point is built as for a laser
    		// point.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "handscale");
    			
    			json.put("handscale", attributes.getValue("scale"));
    			
    			JSONArray scalePoints = new JSONArray();
    			
    			String xStr = attributes.getValue("relativex");
    			String yStr = attributes.getValue("relativey");
    			
    			JSONObject pt = new JSONObject();
    			
    			if (xStr != null)
    				pt.put("relativex", xStr);
    			if (yStr != null)
    				pt.put("relativey", yStr);
    			scalePoints.put(pt);
    			
    			json.put("scalepoint", scalePoints);
    			
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("video_play"))
    	{
    		// The path and playback position are copied as strings when present. audio_play below
    		// does the same with its own attribute names.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "video_play");
    			
    			String videoPath = attributes.getValue("video_path");
				if (videoPath != null)
					json.put("video_path", videoPath);
    			
				String videoPosition = attributes.getValue("video_position");
				if (videoPosition != null)
					json.put("video_position", videoPosition);
				
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("videostop"))
    	{
    		// Stop and pause entries for video and audio carry only their time and sortid.
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "videostop");
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("videopause"))
    	{
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "videopause");
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("audio_play"))
    	{
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "audio_play");
    			
    			String audioPath = attributes.getValue("audio_path");
				if (audioPath != null)
					json.put("audio_path", audioPath);
    			
				String audioPosition = attributes.getValue("audio_position");
				if (audioPosition != null)
					json.put("audio_position", audioPosition);
				
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("audiostop"))
    	{
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "audiostop");
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    	else if (localName.equals("audiopause"))
    	{
    		RecordEntry item = new RecordEntry();
    		item.pageId = currentMediaName;
    		
    		String timeStr = attributes.getValue("start");
    		if (timeStr != null)
    			item.time = Long.parseLong(timeStr);
    		
    		JSONObject json = new JSONObject();
    		
    		try
			{
    			json.put("sortid", "audiopause");
    			item.content = json.toString();
    			addItem(item);
			}
    		catch (JSONException e) { e.printStackTrace(); }
    	}
    }
    
}
