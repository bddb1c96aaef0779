/*
 * Per-row view references for MessageAdapter; imageItems holds the row's Image objects that
 * ImageClickListener passes to the image browser.
 */
package com.calnolix.apps.kuke.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolix.apps.kuke.widget.CircleImageView;
import com.mitaro.common.adapter.BaseViewHolder;

import java.util.ArrayList;

public class MessageViewHolder extends BaseViewHolder {
	LinearLayout contentLayout;
	LinearLayout imagesLayout;
	/**
	 * Filled with Image objects only in detail mode.
	 */
	ArrayList imageItems;
	LinearLayout iconLayout;
	CircleImageView iconView;
	TextView nameView;
	TextView infoView;
	TextView indicatorView;
	TextView countView;

	protected MessageViewHolder() {}
}
