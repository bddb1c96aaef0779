/*
 * Gesture callbacks for a TouchView that act only on single taps, which are logged and forwarded
 * to the view's clickListener if one is set. Every other gesture is ignored and reports itself
 * unhandled.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calnolix.apps.iemaker.base.BaseUtils;

public class TouchViewGestureListener implements GestureDetector.OnGestureListener {

	final TouchView touchView; 
	
	public TouchViewGestureListener(TouchView touchView) {
		this.touchView = touchView;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		BaseUtils.log("TouchView", "onSingleTapUp");
		if(touchView.clickListener != null) {
			touchView.clickListener.onTap(touchView, ev);
		}
		// The tap counts as handled whether or not a listener was set.
		return true;
	}

}
