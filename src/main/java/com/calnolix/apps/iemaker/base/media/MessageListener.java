/*
 * Callback for a message with a numeric type; DownloadFailRunnable uses it to report course
 * loading failures.
 */
package com.calnolix.apps.iemaker.base.media;

public interface MessageListener {
	public void onMessage(int type, String message);
}
