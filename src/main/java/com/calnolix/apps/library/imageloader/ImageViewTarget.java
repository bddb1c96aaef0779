/*
 * Wraps an ImageView in a weak reference, so queued loads neither keep the view alive nor touch it
 * once it has been collected.
 */
package com.calnolix.apps.library.imageloader;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ImageViewTarget {
	
	protected Reference imageViewRef;
	protected boolean checkActualViewSize;
	
	public ImageViewTarget(ImageView imageView) {
		this(imageView, true);
	}
	
	public ImageViewTarget(ImageView imageView, boolean checkActualViewSize) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		this.checkActualViewSize = checkActualViewSize;
	}
	
	/**
	 * True once the view has been garbage collected; the loader uses this to drop work.
	 */
	public boolean isCollected() {
		return imageViewRef.get() == null;
	}
	
	public boolean setImage(final Bitmap bitmap) {
		boolean msc = false;
		// Sets the bitmap only on the main thread. On any other thread it logs a warning and
		// returns false, which is why ImageLoader posts the call to the UI thread first.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			ImageView imageView = (ImageView)imageViewRef.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
				msc = true;
			}
		} else {
			com.nostra13.universalimageloader.utils.Logger.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
		}
		return msc;
	}
}
