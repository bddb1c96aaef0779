/*
 * Background thread that downloads one URL to a local file in 16 KB chunks and reports fractional
 * progress, success or failure to a DownloadListener. Any file already at the target path is
 * deleted before the connection opens. On an I/O error, an interruption or a length mismatch, the
 * partial file is removed and onFailed is called. The finally block also deletes the file whenever
 * completed was not set.
 */
package com.calnolix.apps.imagebrowser;

import android.util.Log;

import com.mitaro.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {

	public FileDownloadThread(String urlPath, String saveFilePath, DownloadListener listener) {
		url = new String(urlPath);
		filePath = new String(saveFilePath);
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		boolean completed = false;
		try {
			URL downloadUrl = new URL(url);
			URLConnection urlConnection = downloadUrl.openConnection();
			// 设置网络超时时间
			urlConnection.setConnectTimeout(60000)	;					
			urlConnection.setReadTimeout(60000);
			int contentLength = urlConnection.getContentLength();
			is = urlConnection.getInputStream();
			fos = new FileOutputStream(file);			
			byte[] bytes = new byte[16384];
			int downloadSize = 0;
			while(running) {
				// While paused, the loop checks again once a second before reading more bytes.
				while(paused) {
					Thread.sleep(1000);
				}
				int readCount = is.read(bytes);
				// read returns -1 at end of stream, which ends the loop.
				if(readCount <= 0) {
					break;
				}
				Log.i("", "read byte: " + readCount);
				fos.write(bytes, 0, readCount);
				downloadSize += readCount;
				if(listener != null && contentLength > 0) {
					// Progress is a fraction. For example, 8192 of 32768 bytes gives 0.25.
					// A server that gives no length (-1) reports no progress.
					listener.onProgress((float)downloadSize/(float)contentLength);
				}				
			}
			if(running) {
				// Success requires the byte count to equal the reported content length exactly,
				// when one is reported. Otherwise the file is deleted and onFailed is called.
				if(contentLength >= 0 && contentLength != downloadSize) {
					FileUtils.deleteRecursively(file);
					listener.onFailed(this);
				} else {
					listener.onComplete(this);
					completed = true;
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
			FileUtils.deleteRecursively(file);
			listener.onFailed(this);
		} catch (InterruptedException e) {
			e.printStackTrace();
			FileUtils.deleteRecursively(file);
			listener.onFailed(this);	
		} finally {
			// Cleared on every exit path, so running is false once the thread has ended.
			running = false;
			if(is != null) {
				try {
					is.close();
					if(fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
			if(!completed) {
				if(file.exists()) {
					file.delete();
				}
			}
		}
	}
	
	private DownloadListener listener;
	
	private String url;
	
	private String filePath;
	
	private boolean running = true;
	
	private boolean paused = false;
}
