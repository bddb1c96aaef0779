/*
 * A plain holder for a file's type code, its path and a position value.
 */
package com.calnolix.apps.iemaker.base.data;

public class FileInfo {
	public int type;
	public String path;
	public long position;

}
