/*
 * Badge that attaches itself to a target view when constructed. The constructor styles a rounded
 * red label, then finds or builds a FrameLayout around the target, removes any older badges from
 * it and adds itself at the top right. A frame built here is tagged "badge", so a later badge on
 * the same target reuses that frame instead of wrapping the target again. After construction, only
 * visibility changes, through show and hide.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round count shown over the top right corner of a target view. A FrameLayout target holds
 * the badge itself; any other target is wrapped once in a FrameLayout that takes its place. A new
 * badge replaces the target's last one. Hidden until show().
 */
public class BadgeView extends TextView {
	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// The side padding is 4dp converted to pixels; a density of 2.0 gives 8 pixels.
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		background.setShape(GradientDrawable.RECTANGLE);
		// A corner radius of 100 pixels fully rounds the ends of a label this small.
		background.setCornerRadius(100);
		setBadgeBackgroundColor(Color.RED);
		setBackground(background);
		setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		// The parent is read before any rearranging, because wrapping moves the target out of this
		// parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame = null;
		if (target instanceof FrameLayout) {
			frame = (FrameLayout) target;
		} else if (parent instanceof FrameLayout && "badge".equals(parent.getTag())) {
			frame = (FrameLayout) parent;
		} else if (parent != null) {
			// The wrapper takes the target's index and layout params, so it sits exactly where the
			// target was. The target is added to the frame with the frame's default params.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			frame = new FrameLayout(context);
			frame.setTag("badge");
			frame.addView(target);
			parent.addView(frame, index, targetParams);
		}
		// A target that is not a FrameLayout and has no parent yields a badge attached nowhere.
		if (frame != null) {
			// A target shows one badge: a new one replaces the last.
			for (int i = frame.getChildCount() - 1; i >= 0; i--) {
				if (frame.getChildAt(i) instanceof BadgeView) {
					frame.removeViewAt(i);
				}
			}
			frame.addView(this, lp);
		}
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
