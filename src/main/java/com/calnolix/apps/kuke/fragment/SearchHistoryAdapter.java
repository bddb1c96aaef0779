/*
 * Adapter for the search history list of SearchHistoryFragment. It reads the fragment's history
 * field directly on every call, so after notifyDataSetChanged it reflects any change to that list.
 * Each row uses the search_list_item layout, with an icon and the entry's keyword text.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.calnolix.apps.utils.ItemInfo;

class SearchHistoryAdapter extends BaseAdapter {
    final SearchHistoryFragment fragment;

    public SearchHistoryAdapter(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        // A null history counts as empty, so the list can be bound before anything is loaded.
        return this.fragment.history == null ? 0 : this.fragment.history.size();
    }

    public Object getItem(int position) {
        // The row position itself is returned; SearchHistoryItemClickListener reads the entry from
        // history by that position.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; a new row is inflated only when none is offered.
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.search_list_item, (ViewGroup) null);
        }

        HolographicImageView iconView = (HolographicImageView) convertView.findViewById(R.id.icon);
        // Default and highlight get the same color, so both states show dark green.
        iconView.setDefaultColor(this.fragment.getActivity().getResources().getColor(R.color.dark_green));
        iconView.setHighlightColor(this.fragment.getActivity().getResources().getColor(R.color.dark_green));
        TextView keywordView = (TextView) convertView.findViewById(R.id.keyword);
        if (this.fragment.history != null && this.fragment.history.size() > 0) {
            ItemInfo item = (ItemInfo) this.fragment.history.get(position);
            if (item != null) {
                // The row text is the entry's fileName, which is also the value clearHistory
                // deletes by.
                keywordView.setText(item.fileName);
            }
        }

        return convertView;
    }
}
