/*
 * Binds CourseItem rows for both views of BaseCourseListFragment, picking a grid or list layout by
 * viewType and a file or folder layout by course type. getView tags each row with a fresh
 * ItemHolder, which bindFileView passes on to the row's child views. The image and details click
 * listeners can then find the course from whichever child was tapped. Folder rows show only a
 * title, a file count and a colored indicator.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.common.adapter.BaseListAdapter;

import java.util.List;

public class FileListAdapter extends BaseListAdapter {
	
	/**
	 * The fragment whose image loader, strings and details screen the rows use.
	 */
	final BaseCourseListFragment host;
	/**
	 * 0 for the grid and 1 for the list; the host sets it before binding.
	 */
	private int viewType;
	
	public FileListAdapter(BaseCourseListFragment fragment, Context context, List items, int viewWidth) {
		super(context, items, viewWidth);
		this.host = fragment;
	}

	/**
	 * A folder whose id is null or empty keeps its cell but hides its name and count.
	 */
	private void bindFolderView(View view) {
		ItemHolder itemHolder = (ItemHolder) view.getTag();
		boolean folderNotEmpty = false;
		if (!TextUtils.isEmpty(((CourseItem) itemHolder.item).course.getId())) {
			folderNotEmpty = true;
		}
		
		TextView nameView = (TextView) view.findViewById(R.id.folder_name);
		if (nameView != null) {
			nameView.setText(((CourseItem) itemHolder.item).course.getTitle());
			nameView.setVisibility(folderNotEmpty ? View.VISIBLE : View.INVISIBLE);
		}
		
		TextView infoView = (TextView) view.findViewById(R.id.folder_info);
		if (infoView != null) {
			// n_files formats the folder's size as its file count.
			infoView.setText(host.getString(R.string.n_files, ((CourseItem) itemHolder.item).course.getSize()));
			infoView.setVisibility(folderNotEmpty ? View.VISIBLE : View.INVISIBLE);
		}
		
		HolographicImageView indicatorView = (HolographicImageView) view.findViewById(R.id.folder_indicator);
		if (indicatorView != null) {
			indicatorView.setDefaultColor(host.getActivity().getResources().getColor(R.color.dark_green));
			indicatorView.setHighlightColor(host.getActivity().getResources().getColor(R.color.dark_green));
		}
	}
	
	/**
	 * Stores each child view that is found in the holder and tags it with that same holder. The
	 * subtitle shows the creator only in the list view.
	 */
	private void bindFileView(View view) {
		ItemHolder itemHolder = (ItemHolder) view.getTag();
		LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.file_image_layout);
		if (contentLayout != null) {
			itemHolder.contentLayout = contentLayout;
			contentLayout.setTag(itemHolder);
		}
		
		ImageView avatarView = (ImageView) view.findViewById(R.id.file_image);
		if (avatarView != null) {
			itemHolder.avatarView = avatarView;
			avatarView.setTag(itemHolder);
			String url = ((CourseItem) itemHolder.item).course.getImgUrl();
			((BaseCourseListFragment) host).imageLoader.displayImage(url, avatarView);
			avatarView.setOnClickListener(new FileImageClickListener(this));
		}
		
		ImageView badgeView = (ImageView) view.findViewById(R.id.play_icon);
		if (badgeView != null) {
			itemHolder.badgeView = badgeView;
			badgeView.setTag(itemHolder);
		}
		
		TextView titleView = (TextView) view.findViewById(R.id.file_title);
		if (titleView != null) {
			itemHolder.titleView = titleView;
			titleView.setTag(itemHolder);
			titleView.setText(((CourseItem) itemHolder.item).course.getTitle());
		}
		
		TextView subtitleView = (TextView) view.findViewById(R.id.file_info);
		if (subtitleView != null) {
			itemHolder.subtitleView = subtitleView;
			subtitleView.setTag(itemHolder);
		}

		// subtitleView has to be set in the holder by this point, so both file layouts need a
		// file_info view.
		if (viewType == 0) {
			itemHolder.subtitleView.setVisibility(View.GONE);
		} else {
			itemHolder.subtitleView.setVisibility(View.VISIBLE);
			itemHolder.subtitleView.setText(((CourseItem) itemHolder.item).course.getCreateName());
		}

		TextView infoView = (TextView) view.findViewById(R.id.view_count);
		if (infoView != null) {
			itemHolder.infoView = infoView;
			infoView.setTag(itemHolder);
			infoView.setText(String.valueOf(((CourseItem) itemHolder.item).course.getViewCount()));
		}
		
		TextView countView = (TextView) view.findViewById(R.id.favorite_count);
		if (countView != null) {
			itemHolder.countView = countView;
			countView.setTag(itemHolder);
			countView.setText(String.valueOf(((CourseItem) itemHolder.item).course.getCollectionCount()));
		}
		
		TextView indicatorView = (TextView) view.findViewById(R.id.details);
		if (indicatorView != null) {
			itemHolder.indicatorView = indicatorView;
			indicatorView.setTag(itemHolder);
			indicatorView.setOnClickListener(new DetailsClickListener(this));
		}
	}
	
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * With no items, or a null item at this position, the recycled view is returned unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseItem courseItem = (CourseItem) getItem(position);
		if (getCount() <= 0 || courseItem == null) {
			return convertView;
		}
		
		View ret = convertView;
		
		// type 5 is a file, type 8 a folder; view type 0 is the grid, 1 the list
		int itemLayout = 0;
		if (courseItem.course.getType() == 5) {
			if (this.viewType == 0) {
				itemLayout = R.layout.file_grid_item;
			} else if (this.viewType == 1) {
				itemLayout = R.layout.file_list_item;
			}
		} else if (courseItem.course.getType() == 8) {
			if (this.viewType == 0) {
				itemLayout = R.layout.folder_grid_item;
			} else if (this.viewType == 1) {
				itemLayout = R.layout.folder_list_item;
			}
		}
		
    	// ItemHolder.position holds the layout id the view was inflated from, so a recycled view
    	// tagged with another layout is dropped. Example: a folder_grid_item view offered for a
    	// file row in the grid is discarded, and file_grid_item is inflated.
    	if (ret != null) {
    		ItemHolder existHolder = (ItemHolder) ret.getTag();
    		if (existHolder != null && existHolder.position != itemLayout) {
    			ret = null;
    		}
    	}
    	
    	if (ret == null) {
    		Context context = getContext();
    		LayoutInflater inflater = LayoutInflater.from(context);
    		ret = inflater.inflate(itemLayout, null);
    	}
    	
    	// A fresh holder replaces the old tag, so no child references from the view's previous row
    	// remain in it.
    	ItemHolder itemHolder = new ItemHolder();
    	itemHolder.position = itemLayout;
    	itemHolder.item = courseItem;
    	ret.setTag(itemHolder);

    	if (courseItem.course.getType() == 5) {
    		bindFileView(ret);
    	} else if (courseItem.course.getType() == 8) {
    		bindFolderView(ret);
    	}
    	
		return ret;
	}
}
