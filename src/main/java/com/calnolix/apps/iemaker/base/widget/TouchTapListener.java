/*
 * Callback for a single tap, given the tapped view and the event.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.MotionEvent;
import android.view.View;

public interface TouchTapListener {
	void onTap(View view, MotionEvent ev);
}
