/*
 * One recorded event: its page id, start and end times, and JSON content.
 */
package com.calnolix.apps.iemaker.base.data;

public class RecordEntry {

	public String pageId = null;
	public long time = 0;
	public long endTime = 0;
	public String content = null;
}
