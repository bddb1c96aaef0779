/*
 * Callback that maps a page number to a local file path.
 */
package com.calnolix.apps.iemaker.base.media;

public interface PathResolver {
	/**
	 * Returns the local path for a page, or null; the meaning of extra is up to the implementer.
	 */
	public String resolvePath(int pageNo, String extra);
}
