/*
 * Click handler for one thumbnail in a detail-mode message row: it opens the image browser on the
 * row holder's whole image list, starting at the thumbnail's own index.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;

class ImageClickListener implements View.OnClickListener {
	final MessageListFragment fragment;
	MessageViewHolder holder;
	int imageIndex;
	
	public ImageClickListener(MessageListFragment fragment, MessageViewHolder holder, int index) {
		this.fragment = fragment;
		this.holder = holder;
		this.imageIndex = index;
	}


	@Override
	public void onClick(View v) {
		if (holder != null) {
			// Nothing opens when the row has no images.
			if (holder.imageItems != null && holder.imageItems.size() > 0) {
			     ActivityLauncher.openImageBrowser(fragment.getActivity(), holder.imageItems, imageIndex);
			}
		}
	}
}
