/*
 * Opens the details of the course in the clicked view's ItemHolder and records it as the host's
 * selectedCourse, so onLoginResult can reopen it.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.mitaro.apps.data.CourseDetails;

class DetailsClickListener implements View.OnClickListener {
	
	final FileListAdapter adapter;
	
	DetailsClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ItemHolder holder = (ItemHolder) v.getTag();
		CourseDetails details = new CourseDetails().copyFrom(((CourseItem) holder.item).course);
		adapter.host.selectedCourse = details;
		adapter.host.showDetails(details);
	}
}
