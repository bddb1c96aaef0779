/*
 * Holds the child views of one user row, which UserListAdapter attaches to the row as its tag.
 */
package com.calnolix.apps.kuke.fragment;

import android.widget.TextView;

import com.calnolix.apps.kuke.widget.CircleImageView;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.common.adapter.BaseViewHolder;

public class UserViewHolder extends BaseViewHolder {

	TextView titleView;
	
	TextView infoView;
	
	CircleImageView iconView;
	
	HolographicImageView indicatorView;

	protected UserViewHolder() {
		
	}

}
