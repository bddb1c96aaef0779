/*
 * Declares the callback that TimelineLoader uses to report whether parsing a file succeeded.
 */
package com.calnolix.apps.iemaker.base.xml;

public interface LoadListener
{
	public void onLoaded(TimelineLoader sender, String path, boolean result);
}
