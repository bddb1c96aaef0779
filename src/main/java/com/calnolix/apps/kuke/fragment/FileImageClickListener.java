/*
 * Plays the course held by the tapped image's ItemHolder through ActivityLauncher; a view without
 * a tag does nothing.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;

class FileImageClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	
	FileImageClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			ItemHolder holder = (ItemHolder) tag;
			ActivityLauncher.playCourse(adapter.host.getActivity(), ((CourseItem) holder.item).course);
		}
	}
}
