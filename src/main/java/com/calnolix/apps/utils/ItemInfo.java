/*
 * Holds a file name, an integer type and a timestamp, all set by the constructor.
 */
package com.calnolix.apps.utils;

public class ItemInfo {
	public long timestamp;
	public String fileName;
	public int type;

	public ItemInfo(String fileName, int type, long timestamp) {
		this.fileName = fileName;
		this.type = type;
		this.timestamp = timestamp;
	}
}
