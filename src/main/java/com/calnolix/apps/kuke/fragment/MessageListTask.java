/*
 * Paging loader base for MessageListFragment: each finished page is handed to fragment.addData,
 * the fragment's whole list is redrawn, and pull-up loading is enabled only while pages remain
 * after currentPage. Results that arrive once the activity is gone or finishing are dropped.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.ContainerPresenter;

abstract public class MessageListTask extends ContainerPresenter {
	final MessageListFragment fragment;

	protected int currentPage;
    protected int pageSize;
    
    public MessageListTask(MessageListFragment fragment, Context context,
    		int currentPage, int pageSize) {
        super(fragment, context);
        this.fragment = fragment;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
    
    protected void handleList(DataList result) {
    	if (isScreenGone())
    		return;
    	super.handleResult(result);
    	if (result != null && result.isSuccess()) {
            fragment.getListView().onRefreshComplete();
		    fragment.addData(result);
		    DataList data = fragment.getData();
    		if (data != null && data.getItems().size() > 0) {
    			fragment.showList(fragment.getData());
     			fragment.getListView().setVisibility(View.VISIBLE);
     			int total = data.getTotal();
     			int pages = 0;
     			fragment.getListView().setMode(Mode.PULL_FROM_START);
     			// allow pulling up for more only while further pages remain
     			if (total > 0) {
     				// The page count is total divided by pageSize rounded up, then reduced to the
     				// last zero-based index. Example: total 45 and pageSize 20 give 3 pages and
     				// last index 2, so currentPage 0 or 1 gets Mode.BOTH while page 2 keeps
     				// pull-from-start only.
     				pages = total / pageSize;
     				if (total % pageSize != 0)
     				    pages++;
     				if (currentPage < --pages)
     				    fragment.getListView().setMode(Mode.BOTH);
     			}
    		} else {
    			// An empty list is hidden and the loading view shows no_data.
    			getLoadingView().showError(fragment.getString(R.string.no_data), null);
    			fragment.getListView().setVisibility(View.INVISIBLE);
    		}
    	}
    }

	final boolean isScreenGone() {
		return fragment.getActivity() == null || fragment.getActivity().isFinishing();
	}

	@Override
	protected void handleResult(Result result) {
		handleList((DataList)result);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleList((DataList)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
