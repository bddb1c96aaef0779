package com.calnolix.apps.kuke.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.common.adapter.BaseViewHolder;

/**
 * Row tag. Its item field holds the MenuItem that onGridItemClick reads.
 */
class MenuViewHolder extends BaseViewHolder {
    ImageView icon;
    TextView title;
}
