/*
 * Runnable that animates a ZoomImageView zoom by reposting itself to the view's handler. Each run
 * sets the scale linearly to startScale plus scaleDelta per elapsed millisecond, with the elapsed
 * time capped at duration. Example: starting at 1.0 with a delta of 0.005 and a duration of 200, a
 * run at 100 ms zooms to 1.5 and the final run zooms to 2.0.
 */
package com.calnolix.apps.imagebrowser;

/**
 * 缩放动画类
 */
class ZoomAnimation implements Runnable {
	final long startTime;
	final float duration;
	final float startScale;
	final float scaleDelta;
	final ZoomImageView view;
	final float focusX;
	final float focusY;

	ZoomAnimation(ZoomImageView zoomImageView, float duration, long startTime, float startScale,
			float scaleDelta, float centerX, float centerY) {
		view = zoomImageView;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = centerX;
		this.focusY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(duration, now - startTime);
		float currentScale = startScale + scaleDelta * currentMs;
		view.zoomTo(currentScale, focusX, focusY);
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
}
