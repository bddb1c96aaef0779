/*
 * Passes each item click on to its PullListFragment's onListItemClick. The parent is cast to
 * ListView, so attaching this listener to another kind of AdapterView throws ClassCastException.
 */
package com.mitaro.apps.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PullListClickListener implements AdapterView.OnItemClickListener {

	final PullListFragment owner;

	PullListClickListener(PullListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onListItemClick((ListView) parent, view, position, id);
	}

}
