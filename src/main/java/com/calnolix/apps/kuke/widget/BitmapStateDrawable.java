/*
 * Drawable that paints one fixed bitmap scaled to its bounds. Alpha and color filter are held on a
 * single filtering Paint, and the intrinsic size is the bitmap's pixel size.
 */
package com.calnolix.apps.kuke.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws one state's pre-rendered bitmap at the drawable's bounds.
 */
public class BitmapStateDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BitmapStateDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// A null source rectangle draws the whole bitmap, stretched to fill getBounds.
		canvas.drawBitmap(bitmap, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		// Always reports TRANSLUCENT whatever the bitmap holds, so it is never treated as opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
