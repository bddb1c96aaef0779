/*
 * View holder with slots for an avatar, title, subtitle, indicator, badge, info and count views,
 * plus the row position, built on the shared base holder.
 */
package com.calnolix.apps.kuke.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.common.adapter.BaseViewHolder;

public class ItemHolder extends BaseViewHolder {
	int position;
	LinearLayout contentLayout;
	ImageView avatarView;
	TextView titleView;
	TextView subtitleView;
	TextView indicatorView;
	ImageView badgeView;
	TextView infoView;
	TextView countView;

	protected ItemHolder() {}
}
