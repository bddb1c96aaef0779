/*
 * Loads one page of courses for a BaseCourseListFragment and merges it into the fragment when it
 * arrives. onPostExecute and handleResult(Result) both cast to DataList and go through
 * handleResult(DataList), which appends the page, redraws, and turns on pull-from-end only while
 * more pages remain. An empty result shows a no-data error and hides the views.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.ContainerPresenter;

public abstract class BaseCourseLoadTask extends ContainerPresenter {

	final BaseCourseListFragment host;
	protected int pageIndex;
	protected int pageSize;

	public BaseCourseLoadTask(BaseCourseListFragment fragment, Context context) {
		super(fragment, context);
		host = fragment;
	}
	
	public BaseCourseLoadTask(BaseCourseListFragment fragment, Context context, int pageIndex, int pageSize) {
		super(fragment, context);
		host = fragment;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	protected void handleResult(DataList data) {
		// Returns early if the activity is gone or finishing, so no views are touched after the
		// fragment leaves; the callback still hears of the end, so the menu answers again.
		if (host.getActivity() == null || host.getActivity().isFinishing()) {
			if (callback != null) {
				callback.onResult(this, data);
			}
			return;
		}
		
		super.handleResult(data);
		
		if (data != null && data.isSuccess()) {
			host.getGridView().onRefreshComplete();
			host.getListView().onRefreshComplete();
			host.addData(data);
			
			DataList tempData = host.getData();
			
			if (tempData != null && tempData.getItems().size() > 0) {
				host.showCourseList(host.getData());
				host.applyMode();
				// pages ends up as the last zero-based page index. Example: total 25 with pageSize
				// 10 gives 3 pages and index 2, so pull-from-end stays on while pageIndex is 0 or
				// 1. pageSize has to be positive here, and only the four-argument constructor sets
				// it.
				int total = tempData.getTotal();
				host.getGridView().setMode(Mode.PULL_FROM_START);
				host.getListView().setMode(Mode.PULL_FROM_START);
				if (total > 0) {
					int pages = total / pageSize;
					if (total % pageSize != 0) {
						++pages;
					}
					
					--pages;
					int limit = pages;
					// category type 1 loads at most 4 more pages
					if (host.categoryType == 1) {
						if (pages > 4) {
							limit = 4;
						}
					}
					
					if (pageIndex < limit) {
						host.getGridView().setMode(Mode.BOTH);
						host.getListView().setMode(Mode.BOTH);
					}
				}
			} else {
				getLoadingView().showError(host.getString(R.string.no_data), null);
				host.hideAll();
			}
		}
	}
	
	@Override
	protected void handleResult(Result result) {
		DataList list = (DataList) result;
		handleResult(list);
	}

	@Override
	protected void onPostExecute(Object result) {
		DataList data = (DataList) result;
		handleResult(data);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
