/*
 * SeekBar that is drawn and touched as a vertical bar. Measurement, sizing and drawing swap width
 * and height so the inherited horizontal logic runs along the height, and touch maps the height
 * directly to progress.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar laid out bottom to top: the maximum is at the top.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is measured as the bar's length, and the result is swapped back
		// into place.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// Rotating by -90 degrees and then shifting by the height puts the inherited left end at
		// the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Passing the current size again re-lays the thumb for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	/**
	 * A touch sets the progress from its height: the top is the maximum.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getHeight() <= 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Example: height 200, touch at y 50 and max 100 give (200 - 50) / 200 = 0.75, so
				// progress is 75; touches above the top clamp to the maximum.
				float fraction = Math.max(0f, Math.min(1f, (getHeight() - event.getY()) / getHeight()));
				setProgress(Math.round(fraction * getMax()));
				break;
		}
		return true;
	}
}
