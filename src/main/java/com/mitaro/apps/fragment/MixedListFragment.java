/*
 * Fragment that stacks an optional pull-to-refresh grid and list, full size, inside the
 * ContainerFragment layout and shows one at a time by mode. onCreateView creates the views the
 * show flags allow. onActivityCreated then attaches click listeners routing to the abstract
 * onGridItemClick and onListItemClick, and applies the stored mode. It also keeps a DataList that
 * addData grows across loads.
 */
package com.mitaro.apps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.apps.data.base.DataList;

/**
 * 显示宫格或列表，具备刷新功能
 */
public abstract class MixedListFragment extends ContainerFragment {

	private PullToRefreshGridView gridView;
	private PullToRefreshListView listView;
	private DataList data;

	/**
	 * Read only in onCreateView, so later changes matter only when the view is created again.
	 */
	private boolean showGrid = true;
	private boolean showList = true;

	public MixedListFragment(int layoutId) {
		this(layoutId, true, true);
	}

	public MixedListFragment(int layoutId, boolean shouldShowGrid,
			boolean shouldShowList) {
		super(layoutId);

		this.showGrid = shouldShowGrid;
		this.showList = shouldShowList;
	}

	public abstract void onGridItemClick(GridView gv, View v, int position,
			long id);

	public void setGridAdapter(ListAdapter adapter) {
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	public abstract void onListItemClick(ListView lv, View v, int position,
			long id);

	public void setGridView(PullToRefreshGridView gridView) {
		// A grid from the subclass's layout replaces the one made in onCreateView, which leaves.
		detach(this.gridView, gridView);
		this.gridView = gridView;
	}

	public void setListView(PullToRefreshListView listView) {
		detach(this.listView, listView);
		this.listView = listView;
	}

	/**
	 * Removes old from its ViewGroup parent unless old is null, has no parent or is the same view
	 * as replacement, so passing the current view again keeps it in place.
	 */
	static void detach(View old, View replacement) {
		if (old != null && old != replacement && old.getParent() instanceof ViewGroup) {
			((ViewGroup) old.getParent()).removeView(old);
		}
	}

	public void setListAdapter(ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public void setData(DataList mList) {
		this.data = mList;
	}

	protected void setShowGrid(boolean shouldShowGrid) {
		showGrid = shouldShowGrid;
	}

	public PullToRefreshGridView getGridView() {
		return gridView;
	}

	/**
	 * Appends mList's items into the held list when that list has items; otherwise mList replaces
	 * it. So with an empty held list, addData(x) stores x itself, and a null mList sets data to
	 * null.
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

	protected void setShowList(boolean showList) {
		this.showList = showList;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	/**
	 * 0 shows the grid and 1 the list; any other value hides both.
	 */
	private int mode = 0;

	public void setMode(int mode) {
		this.mode = mode;

		if (gridView != null) {
			gridView.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
		}

		if (listView != null) {
			listView.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Reapplies the stored mode, for example after a view was swapped.
	 */
	public void applyMode() {
		if (gridView != null) {
			gridView.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
		}

		if (listView != null) {
			listView.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Keeps the stored mode, so applyMode can show the earlier view again.
	 */
	public void hideAll() {
		if (gridView != null) {
			gridView.setVisibility(View.INVISIBLE);
		}

		if (listView != null) {
			listView.setVisibility(View.INVISIBLE);
		}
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

		// Only the views held now get listeners; views set later through setGridView or
		// setListView get none.
		if (gridView != null) {
			gridView.setOnItemClickListener(new MixedGridClickListener(this));
		}

		if (listView != null) {
			listView.setOnItemClickListener(new MixedListClickListener(this));
		}

		// Applies a mode set before the views existed.
		setMode(mode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater,
				container, savedInstanceState);

		if (root != null) {
			FrameLayout layout = new FrameLayout(getActivity());

			if (showGrid) {
				gridView = new PullToRefreshGridView(getActivity());
				// addView gives the view default FrameLayout params, so getLayoutParams below is
				// not null.
				layout.addView(gridView);
				ViewGroup.LayoutParams lp = gridView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.FILL_PARENT;
				lp.height = ViewGroup.LayoutParams.FILL_PARENT;
				gridView.setLayoutParams(lp);
			}

			if (showList) {
				listView = new PullToRefreshListView(getActivity());
				// Added after the grid, so it sits on top; the visibility set by the mode decides
				// which one shows.
				layout.addView(listView);
				ViewGroup.LayoutParams lp = listView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.FILL_PARENT;
				lp.height = ViewGroup.LayoutParams.FILL_PARENT;
				listView.setLayoutParams(lp);
			}

			root.addView(layout);
		}

		return root;
	}

}
