/*
 * Posted to the UI thread by ImageLoader.decodeAndDisplay to hand a decoded bitmap to its target
 * view.
 */
package com.calnolix.apps.library.imageloader;

import android.graphics.Bitmap;

class DisplayBitmapRunnable implements Runnable {

	final ImageLoader loader;
	final ImageViewTarget target;
	final Bitmap bitmap;
	
	DisplayBitmapRunnable(ImageLoader loader, ImageViewTarget target, Bitmap bitmap) {
		this.loader = loader;
		this.target = target;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		// Skips a bitmap that is already recycled, for example because the cache was cleared in
		// the meantime.
		if (target != null && bitmap != null && !bitmap.isRecycled()) {
			target.setImage(bitmap);
		}
	}

}
