/*
 * Callback through which a decoder reports a finished bitmap and its path.
 */
package com.calnolix.apps.imagebrowser;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
	public void onBitmapLoaded(String path, Bitmap bitmap);
}
