/*
 * Worker-thread job for a network image. It maps the URL to a file in Utils.thumbDir named by
 * Md5Util.toHashKey and downloads only when that file is missing. It then hands the file to
 * ImageLoader.decodeAndDisplay, using the URL as the cache key.
 */
package com.calnolix.apps.library.imageloader;

import android.widget.ImageView;

import com.calnolix.apps.utils.Utils;
import com.mitaro.apps.net.base.BaseApi;

import java.io.File;

class DownloadImageTask implements Runnable {

	final ImageLoader loader;
	private ImageViewTarget target;
	private String url;
	
	DownloadImageTask(ImageLoader loader, String url, ImageView imgView) {
		this.loader = loader;
		this.target = null;
		this.url = url;
		this.target = new ImageViewTarget(imgView);
	}
	
	@Override
	public void run() {
   	String fileName = Md5Util.toHashKey(url);
		String localImagePath = Utils.thumbDir + fileName;
	   File file = new File(Utils.thumbDir);
	   if (!file.exists()) {
			Utils.ensureDirectory(Utils.thumbDir);
		}
		file = new File(localImagePath);
		if (!file.exists()) {
			BaseApi.downloadFile(url, localImagePath);
		}

		// Checked again because the download may fail and leave no file.
		file = new File(localImagePath);
		if(file.exists()){
			loader.decodeAndDisplay(localImagePath, target, url);
		}
	}
}
