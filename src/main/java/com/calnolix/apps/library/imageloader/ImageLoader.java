/*
 * Loads images into ImageViews off the UI thread. displayImage first tries the memory cache. On a
 * miss it submits to a three-thread pool either a DownloadImageTask, for http or https URLs, or a
 * LocalLoadTask, for anything else. Both tasks end in decodeAndDisplay, which decodes the file,
 * posts a DisplayBitmapRunnable to the activity's UI thread and caches the bitmap. After shutdown,
 * new tasks are dropped silently and the cache is no longer consulted.
 */
package com.calnolix.apps.library.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calnolix.apps.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader{
	
	private final int defaultCacheSize = 15;
	private ExecutorService executor = null;
   private ImageMemoryCache cache = null;
   private int reqWidth = 0;
   private int reqHeight = 0;
   private Activity activity = null;
	public ImageLoader(Activity context, int minSize, int maxSize, int cacheSize) {
		if (cacheSize <= 0) {
			cacheSize = defaultCacheSize;
		}
   
       if (executor == null) {
           executor = Executors.newFixedThreadPool(3);
       }

       if (this.cache == null) {
           this.cache = new ImageMemoryCache(cacheSize);
       }
       // minSize and maxSize are stored as the width and height passed to
       // Utils.decodeScaledBitmap.
       this.reqWidth = minSize;
       this.reqHeight = maxSize;
       this.activity = context;
	}

	private void submitTask(final Runnable task) {
		if (task == null || executor == null) {
			return;
		}
		executor.submit(task);
	}
	
	/**
	 * Runs on a pool thread. The target is checked before decoding, so a view that is already
	 * collected costs no decode. It is checked again afterwards, since the view or the activity
	 * may have gone meanwhile.
	 */
	final void decodeAndDisplay(String imagePath, ImageViewTarget target, String key) {
		if (target.isCollected()) {
			return;
		}
		Bitmap bitmap = Utils.decodeScaledBitmap(imagePath, reqWidth, reqHeight, 0);
		if (bitmap != null && !activity.isFinishing() && !target.isCollected()) {
			DisplayBitmapRunnable displayBitmapTask = new DisplayBitmapRunnable(this, target, bitmap);
			activity.runOnUiThread(displayBitmapTask);
			if (cache != null) {
				// The cache key is the URL for downloads and the path for local files, which
				// matches what displayImage looks up.
				cache.put(key, bitmap);
			}
		}
	}
	
	private boolean isNetworkUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
	}
	
	public void shutdown() {
		if (executor != null) {
			// shutdownNow interrupts running tasks; setting the executor to null makes later
			// submitTask calls return without doing anything.
			executor.shutdownNow();
			executor = null;
		}
		if (cache != null) {
			cache.clear();
			cache = null;
		}
	}
	
	/**
	 * Must be called on the UI thread, since a cache hit sets the bitmap directly on the view.
	 */
	public void displayImage(String path, ImageView imgView) {
		Bitmap cached = null;
		if (cache != null) {
			cached = cache.getBitmap(path);
		}
		if (cached != null && !cached.isRecycled()) {
			imgView.setImageBitmap(cached);
		} else {
			if (isNetworkUrl(path)) {
				DownloadImageTask downLoadTask = new DownloadImageTask(this, path, imgView);
				submitTask(downLoadTask);
			} else {
				LocalLoadTask localImgLoadTask = new LocalLoadTask(this, path, imgView);
				submitTask(localImgLoadTask);
			}
		}
	}
}
