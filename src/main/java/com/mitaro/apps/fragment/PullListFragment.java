/*
 * Fragment that adds a full-size pull-to-refresh list inside the ContainerFragment layout and
 * routes list item clicks to the abstract onListItemClick. It also keeps a DataList that addData
 * grows across loads. onCreateView builds the list before onActivityCreated attaches the click
 * listener to whichever list the field then holds.
 */
package com.mitaro.apps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.apps.data.base.DataList;

public abstract class PullListFragment extends ContainerFragment {

	private PullToRefreshListView listView;

	private DataList data;

	public PullListFragment(int layoutId) {
		super(layoutId);
	}

	public void setListAdapter(ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public abstract void onListItemClick(ListView lv, View v, int position,
			long id);

	public void setListView(PullToRefreshListView listView) {
		// A list from the subclass's layout replaces the one made in onCreateView, which leaves.
		MixedListFragment.detach(this.listView, listView);
		this.listView = listView;
	}

	public void setData(DataList mList) {
		this.data = mList;
	}

	/**
	 * Appends into the held list when it has items; otherwise mList replaces it, even when mList
	 * is null.
	 */
	public void addData(DataList mList) {
		if (hasData()) {
			if (mList != null) {
				data.getItems().addAll(mList.getItems());
			}
		}

		else {
			setData(mList);
		}
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public boolean hasData() {
		return data != null && data.getItems().size() > 0;
	}

	public DataList getData() {
		return data;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A list set through setListView after this point gets no click listener.
		if (listView != null) {
			listView.setOnItemClickListener(new PullListClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater,
				container, savedInstanceState);

		if (root != null) {
			FrameLayout layout = new FrameLayout(getActivity());

			listView = new PullToRefreshListView(getActivity());
			layout.addView(listView);
			// Not null, because addView above gave the list default FrameLayout params.
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = ViewGroup.LayoutParams.FILL_PARENT;
			listView.setLayoutParams(lp);

			root.addView(layout);
		}

		return root;
	}
}
