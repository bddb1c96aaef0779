/*
 * Holds a pen index (default -1), some text, a count, and start and end times.
 */
package com.calnolix.apps.iemaker.base.data;

public class StrokeInfo {
	public int penIndex = -1;
	public String text = null;
	public int count;
	public long startTime;
	public long endTime;

}
