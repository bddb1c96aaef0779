/*
 * Fragment that adds a full-size pull-to-refresh grid inside the ContainerFragment layout and
 * routes item clicks to the abstract onGridItemClick. onCreateView creates the grid, and
 * onActivityCreated, which runs later, attaches the click listener to whatever grid the field then
 * holds.
 */
package com.mitaro.apps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public abstract class GridFragment extends ContainerFragment {

	private PullToRefreshGridView gridView;

	public GridFragment(int layoutId) {
		super(layoutId);
	}

	public abstract void onGridItemClick(GridView gv, View v, int position,
			long id);

	public void setGridView(PullToRefreshGridView gridView) {
		this.gridView = gridView;
	}

	public PullToRefreshGridView getGridView() {
		return gridView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A grid set through setGridView after this point gets no click listener.
		if (gridView != null) {
			gridView.setOnItemClickListener(new GridItemClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater,
				container, savedInstanceState);

		if (root != null) {
			FrameLayout layout = new FrameLayout(getActivity());

			gridView = new PullToRefreshGridView(getActivity());
			layout.addView(gridView);
			// Not null, because addView above already gave the grid default FrameLayout params.
			ViewGroup.LayoutParams lp = gridView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = ViewGroup.LayoutParams.FILL_PARENT;
			gridView.setLayoutParams(lp);

			root.addView(layout);
		}

		return root;
	}
}
