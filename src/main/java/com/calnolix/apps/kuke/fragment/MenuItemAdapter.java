/*
 * Binds each menu entry's icon and title into the row view that the base adapter supplies, and
 * tags the row with a MenuViewHolder so MainMenuFragment.onGridItemClick can find the tapped
 * entry.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.common.adapter.BaseListAdapter;

import java.util.List;

class MenuItemAdapter extends BaseListAdapter {
    final MainMenuFragment owner;

    public MenuItemAdapter(MainMenuFragment owner, Context context, List dataList, int resId) {
        // MainMenuFragment passes one of its static lists here, so all adapters of the same mode
        // work on the same entries.
        super(context, dataList, resId);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter's getView supplies the row, and this method only fills it.
        View view = super.getView(position, convertView, parent);
        MenuItem item = (MenuItem) getItem(position);
        // A new holder is tagged on every call, recycled views included, and onGridItemClick reads
        // holder.item from it. An icon or title view missing from the layout is skipped.
        if (getCount() > 0 && item != null) {
            MenuViewHolder holder = new MenuViewHolder();
            holder.item = item;
            view.setTag(holder);
            ImageView iconView = (ImageView) view.findViewById(R.id.menu_icon);
            if (iconView != null) {
                holder.icon = iconView;
                holder.icon.setImageResource(item.iconRes);
            }
            TextView titleView = (TextView) view.findViewById(R.id.menu_title);
            if (titleView != null) {
                holder.title = titleView;
                holder.title.setText(item.titleRes);
            }
        }
        // The row is returned even when no entry filled it.
        return view;
    }
}
