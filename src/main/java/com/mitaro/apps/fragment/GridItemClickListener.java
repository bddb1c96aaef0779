/*
 * Passes each item click on to its GridFragment's onGridItemClick. The parent is cast to GridView,
 * so attaching this listener to another kind of AdapterView throws ClassCastException.
 */
package com.mitaro.apps.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final GridFragment owner;

	GridItemClickListener(GridFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onGridItemClick((GridView) parent, view, position, id);
	}

}
