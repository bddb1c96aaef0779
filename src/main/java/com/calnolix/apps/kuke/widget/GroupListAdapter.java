/*
 * Supplies GroupPickerDialog with one row per GroupItem in the list passed to setGroups, showing
 * each title with a check indicator chosen by isChecked. The list is held by reference, not
 * copied, and rows are inflated through the owner's inflater.
 */
package com.calnolix.apps.kuke.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.GroupItem;

import java.util.List;

class GroupListAdapter extends BaseAdapter {

	final GroupPickerDialog owner;
	private List groups;
	
	public GroupListAdapter(GroupPickerDialog owner) {
		this.owner = owner;
	}
	
	public void setGroups(List groups) {
		this.groups = groups;
	}
	
	@Override
	public int getCount() {
		// Zero rows when no list has been set or the list is empty.
		int n = 0;
		if (groups != null && groups.size() > 0) {
			n = groups.size();
		}
		return n;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the GroupItem, so callers must map it back to the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only a missing one is inflated, with no parent
			// attached.
			convertView = owner.inflater.inflate(R.layout.group_list_item, null);
		}
		
		TextView tv = (TextView)convertView.findViewById(R.id.group_title);
		ImageView indicator = (ImageView)convertView.findViewById(R.id.group_indicator);
		
		if (groups != null && groups.size() > 0) {
			GroupItem group = (GroupItem)groups.get(position);
			if (group != null) {
				tv.setText(group.getTitle());
				
				indicator.setVisibility(View.VISIBLE);
				// The colour is set on every bind, so a reused row always gets opaque black text.
				tv.setTextColor(0xff000000);
				if (group.isChecked()) {
					indicator.setImageResource(R.drawable.choice_on);
				} else {
					indicator.setImageResource(R.drawable.choice_off);
				}
			}
		}
		
		return convertView;
	}

}
