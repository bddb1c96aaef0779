/*
 * Passes each list item click on to its MixedListFragment's onListItemClick. The parent is cast to
 * ListView, so any other AdapterView throws ClassCastException.
 */
package com.mitaro.apps.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MixedListClickListener implements AdapterView.OnItemClickListener {

	final MixedListFragment owner;

	MixedListClickListener(MixedListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onListItemClick((ListView) parent, view, position, id);
	}

}
