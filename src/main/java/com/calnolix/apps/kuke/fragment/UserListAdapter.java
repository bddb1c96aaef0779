/*
 * Fills each user row from the UserItem at its position and stores a new UserViewHolder as the
 * row's tag. A teacher's row shows the subject and name as its title and a courseware count built
 * from getEstimate; any other user shows only the name. Each child view is looked up by id and
 * filled only when the layout has it.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.CircleImageView;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.data.Teacher;
import com.mitaro.common.adapter.BaseListAdapter;

import java.util.List;

public class UserListAdapter extends BaseListAdapter {
	
	final UserListFragment fragment;

	public UserListAdapter(UserListFragment fragment, Context context, List list, int resource) {
		super(context, list, resource);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		UserItem item = (UserItem) getItem(position);
		if(getCount() > 0 && item != null) {
			// A new holder is made on every call, even when convertView is reused, and it replaces
			// any older tag.
			UserViewHolder holder = new UserViewHolder();
			holder.item = item;
			
			view.setTag(holder);
			
			TextView titleView = (TextView) view.findViewById(R.id.user_title);
			if(titleView != null) {
				holder.titleView = titleView;
				
				if(item.userInfo instanceof Teacher) {
					Teacher teacher = ((Teacher)item.userInfo);
					// The subject name and the name are joined with no separator between them.
					titleView.setText(teacher.getSubjectName() + teacher.getName());
				} else {
					titleView.setText(item.userInfo.getName());
				}
			}
			
			TextView infoView = (TextView) view.findViewById(R.id.user_info);
			if(infoView != null) {
				holder.infoView = infoView;
				
				if(item.userInfo instanceof Teacher) {
					Teacher teacher = ((Teacher)item.userInfo);
					// R.string.n_coursewares gets the estimate as its only format argument, turned
					// into a String first.
					infoView.setText(fragment.getResources().getString(R.string.n_coursewares, String.valueOf(teacher.getEstimate())));
				}
			}
			
			CircleImageView iconView = (CircleImageView) view.findViewById(R.id.user_icon);
			if(iconView != null) {
				holder.iconView = iconView;
				if(!TextUtils.isEmpty(((UserItem) holder.item).userInfo.getThumbnail())) {
					fragment.imageLoader.displayImage(((UserItem) holder.item).userInfo.getThumbnail(), holder.iconView);
				}
			}
			
			HolographicImageView indicatorView = (HolographicImageView) view.findViewById(R.id.user_indicator);
			if(indicatorView != null) {
				holder.indicatorView = indicatorView;
				// Default and highlight are both dark green, so the indicator keeps the same tint
				// in either state.
				holder.indicatorView.setDefaultColor(fragment.getActivity().getResources().getColor(R.color.dark_green));
				holder.indicatorView.setHighlightColor(fragment.getActivity().getResources().getColor(R.color.dark_green));
			}
		}
		
		return view;
	}

}
