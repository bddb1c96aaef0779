/*
 * Pull-to-refresh list base that shows UserInfo results as UserItem rows through one
 * UserListAdapter, built on the first call and reused after. UserListTask supplies and stores the
 * data, and onActivityCreated redraws any data the fragment already holds.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.fragment.PullListFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class UserListFragment extends PullListFragment {
	private boolean refreshEnabled;
	private UserListAdapter adapter;
	ImageLoader imageLoader;
	
	public UserListFragment(boolean refreshEnabled) {
		super(R.layout.file_list);
		this.refreshEnabled = refreshEnabled;
	}

	/**
	 * Wraps each UserInfo in a UserItem; null or empty data leaves the current rows unchanged.
	 */
	protected void showUsers(DataList data) {
		if (data != null && data.getItems() != null && data.getItems().size() > 0) {
			List<UserItem> items = new ArrayList<UserItem>();
			for (UserInfo info : (List<UserInfo>) data.getItems()) {
				UserItem userItem = new UserItem();
				userItem.userInfo = info;
				items.add(userItem);
			}
			setUserItems(items);
		}
	}
	
	protected void setUserItems(List items) {
		if (adapter == null) {
			// Later calls keep the same adapter, only giving it new items and setting it again.
			adapter = new UserListAdapter(this, getActivity(), items, R.layout.user_list_item);
			setListAdapter(adapter);
		}
		else {
		    adapter.setItems(items);
		    setListAdapter(adapter);
		}
	}

	/**
	 * Read back by isRefreshEnabled and, unlike in MessageListFragment, changeable after
	 * construction.
	 */
	protected void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}
	
	protected boolean isRefreshEnabled() {
		return refreshEnabled;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getData() != null) {
			showUsers(getData());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The image loader comes from the application, built with the activity just attached.
		imageLoader = ((MyApplication)getActivity().getApplication()).obtainLibraryHelper(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binds the pull-to-refresh list from the file_list layout so getListView works for
		// loaders.
		setListView((PullToRefreshListView)view.findViewById(R.id.file_list));
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
