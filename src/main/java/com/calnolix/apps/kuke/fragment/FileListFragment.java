/*
 * Paged list fragment that loads items for the signed-in user by category. Loads start in
 * loadPage, which reads the token from the application's user info. They run through fetchFiles as
 * FileListLoadTask instances, each carrying a FileListClickListener that can repeat the same
 * request. pageIndex and pageSize are package fields shared with FileListRefreshListener, which
 * moves pageIndex as the user pulls. setState and the first activity callback both restart from
 * page 0 with an emptied list.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.UserInfo;

public class FileListFragment extends MessageListFragment {
    public static final String TAG = FileListFragment.class.getSimpleName();
    /**
     * Zero-based page now shown; written by setState and by FileListRefreshListener.
     */
    int pageIndex = 0;
    int pageSize = 12;
    int pageCount = 0;

    private final int defaultState = 0;
    private final int activeState = 1;
    private int currentState = defaultState;

    public FileListFragment() {
        this(true);
    }

    public FileListFragment(boolean needTitle) {
        super(needTitle);
    }

    /**
     * Does nothing when detached or when no authenticated user exists; the token goes where
     * fetchFiles names userId.
     */
    void loadPage(int category, int pageIndex, int pageSize, boolean clear) {
        if (getActivity() != null) {
            UserInfo user = getBaseApplication().getUserInfo();
            if (user != null && user.isAuthenticated()) {
                String token = user.getToken();
                fetchFiles(token, category, pageIndex, pageSize, clear);
            }
        }
    }

    final void fetchFiles(String userId, int category, int pageIndex,
            int pageSize, boolean refresh) {
        // A refreshing call runs even while another load is in progress; a non-refreshing one is
        // dropped while isLoading() is true.
        if (getActivity() != null && (refresh || !isLoading())) {
            FileListLoadTask idt = new FileListLoadTask(this, getActivity(), userId, category,
                    pageIndex, pageSize);
            idt.setRetryListener(new FileListClickListener(this, userId, category,
                    pageIndex, pageSize, refresh));
            idt.execute((Void[]) null);
        }
    }

    @Override
    public void setState(int category) {
        super.setState(category);
        // Changing the category restarts paging: page 0, an emptied list, and a clearing load for
        // whatever getState() returns after super.setState.
        pageIndex = 0;
        setData(null);
        loadPage(getState(), pageIndex, pageSize, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setListView((PullToRefreshListView) view.findViewById(R.id.file_list));


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isRefreshEnabled()) {
            setData(null);
            loadPage(getState(), pageIndex, pageSize, true);
        }

        if (getListView() != null) {
            getListView().setOnRefreshListener(new FileListRefreshListener(this));
        }
    }
}
