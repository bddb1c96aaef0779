/*
 * Callbacks that FileDownloadThread makes for progress, success and failure.
 */
package com.calnolix.apps.imagebrowser;

public interface DownloadListener {
	
	public void onProgress(float progress);
	
	public void onComplete(FileDownloadThread thread);
	
	public void onFailed(FileDownloadThread thread);

}
