/*
 * Serializable record of a point list with action, mode, color, width, a sender ip string and the
 * sender's screen size held as shorts.
 */
package com.calnolix.apps.iemaker.base.widget;

import java.io.Serializable;
import java.util.List;

public class WBPointListInfo implements Serializable
{
	public byte action;
	
	public byte mode;
	
	public int color;
	
	public byte width;
	
	public String ip;
	
	public short	mScreenWidth;
	
	public short	mScreenHeight;
	
	public List mPointList;
}
