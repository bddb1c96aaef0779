/*
 * Worker-thread job for a local file: it decodes the path directly and uses the path itself as the
 * cache key.
 */
package com.calnolix.apps.library.imageloader;

import android.widget.ImageView;

class LocalLoadTask implements Runnable {

	final ImageLoader loader;
	private ImageViewTarget target;
	private String path;
	
	LocalLoadTask(ImageLoader loader, String imagePath, ImageView imgView) {
		this.loader = loader;
		this.target = null;
		this.path = imagePath;
		this.target = new ImageViewTarget(imgView);
	}
	
	@Override
	public void run() {
		loader.decodeAndDisplay(path, target, path);
	}
}
