/*
 * Serializable record of one whiteboard pen point. The byte and short fields limit width to
 * -128..127 and coordinates and screen sizes to -32768..32767.
 */
package com.calnolix.apps.iemaker.base.widget;

import java.io.Serializable;

/**
 * One pen point: x and y in image pixels, with the drawing mode (8 clears), the pen action,
 * width and colour, the screen size it was drawn on and the drawer's address.
 */
public class WBPathInfo implements Serializable
{
	public byte action;
	
	public byte mode;
	
	public int color;
	
	public byte width;
	
	public String ip;
	
	public short	mScreenWidth;
	
	public short	mScreenHeight;
	
	public short x;
	
	public short y;
}
