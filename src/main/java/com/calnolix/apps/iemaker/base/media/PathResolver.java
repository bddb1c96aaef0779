package com.calnolix.apps.iemaker.base.media;

public interface TextProvider {
	/**
	 * Returns text for a page; the meaning of extra is up to the implementer.
	 */
	public String resolvePath(int pageNo, String extra);
}
