/*
 * Downloads remote images into the thumbnail directory on a background FileDownloadThread and,
 * when one completes, refreshes the gallery adapter on the main thread.
 */
package com.calnolix.apps.imagebrowser;

import android.os.Handler;
import android.os.Looper;

import com.calnolix.apps.library.imageloader.Md5Util;
import com.calnolix.apps.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class RemoteImageLoader implements DownloadListener {

	ImageBrowserActivity activity;
	private ArrayList pendingImages;
	
	public RemoteImageLoader(ImageBrowserActivity activity)
	{
		this.activity = activity;
		
		pendingImages = new ArrayList();
	} 
	
	@Override
	public void onProgress(float percent)
	{
		
	}
	
	public void startDownload(ImageItemInfo item, int pos)
	{
		String url = item.path;
		File file = new File(Utils.thumbDir);
		// The directory is created first so the download has somewhere to write.
		if(!file.exists()){
			Utils.ensureDirectory(Utils.thumbDir);
		}
		
		// The file is named by the URL's hash under Utils.thumbDir, the same path
		// ImageGalleryAdapter checks, so after the refresh it finds the file and queues a decode.
		String fileName = Md5Util.toHashKey(url);
		String path = Utils.thumbDir + fileName;
		
		FileDownloadThread downloadThread = new FileDownloadThread(url, path, this);
		downloadThread.start();
	}
	
	@Override
	public void onComplete(FileDownloadThread downloadThread)
	{
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LoaderRefresher(this));
		
	}
	
	@Override
	public void onFailed(FileDownloadThread downloadThread)
	{
		
	}
	
}
