/*
 * Replaces an ImageView's drawable with a state list of two tinted copies of its current picture:
 * one for pressed, focused or selected, and one for every other state. Both copies are drawn
 * through one shared Canvas. The processing flag makes applyStateColors run only once until reset
 * clears it.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class ImageStateHelper {
	
	private final Canvas canvas = new Canvas();
	private boolean processing;
	private int highlightColor;
	
	public ImageStateHelper(Context context) {
		highlightColor = context.getResources().getColor(android.R.color.holo_blue_light);
	}
	
	/**
	 * Draws the view's drawable into a new ARGB bitmap the size of the view, then fills it with
	 * filterColor in SRC_IN mode. That mode keeps only the alpha of the drawn pixels, so the
	 * result is a flat silhouette in that colour. The view must already be laid out, because a
	 * zero width or height makes createBitmap throw.
	 */
	private Bitmap renderToBitmap(ImageView image, Canvas canvas, int filterColor) {
		
		Bitmap bitmap = Bitmap.createBitmap(
				image.getWidth() + 0,
				image.getHeight() + 0, 
				Bitmap.Config.ARGB_8888);
		
		canvas.setBitmap(bitmap);
		canvas.save();
		
		Drawable drawable = image.getDrawable();
		if (drawable != null) {
			drawable.draw(canvas);
		}
		
		canvas.restore();
		
		canvas.drawColor(filterColor, PorterDuff.Mode.SRC_IN);
		// Detaches the bitmap so the shared canvas keeps no reference to it between calls.
		canvas.setBitmap(null);
		
		return bitmap;
	}
	
	void reset(ImageView image) {
		// Clears the guard so the next applyStateColors call renders again; invalidate makes the
		// view redraw.
		processing = false;
		if (image != null) {
			image.invalidate();
		}
	}
	
	void applyStateColors(ImageView image, int selectedColor, int normalColor) {
		if (processing) {
			return;
		}
		
		if (image == null) {
			return;
		}
		
		processing = true;
		
		// Both copies are rendered before setImageDrawable, so each is taken from the original
		// drawable and not from the new state list.
		Bitmap selectedBitmap = renderToBitmap(image, canvas, selectedColor);
		Drawable selected = new BitmapStateDrawable(selectedBitmap);
		
		Bitmap normalBitmap = renderToBitmap(image, canvas, normalColor);
		Drawable normal = new BitmapStateDrawable(normalBitmap);
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, selected);
		sld.addState(new int[] { android.R.attr.state_focused }, selected);
		sld.addState(new int[] { android.R.attr.state_selected }, selected);
		// The empty state set matches any state, so it must come last: StateListDrawable uses the
		// first entry that matches.
		sld.addState(new int[] {}, normal);
		
		image.setImageDrawable(sld);
	}
}
