/*
 * Lists users loaded through UserFolderLoadTask, with pull-to-refresh disabled, and opens a
 * FolderFileListFragment for the tapped user. The first onActivityCreated while refresh is enabled
 * turns that flag off and loads the signed-in user's list once. Opening a user replaces the browse
 * panel and adds to the back stack, so BackButtonListener returns here.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.UserInfo;

public class UserFolderListFragment extends UserListFragment {
    public static final String TAG = UserFolderListFragment.class.getSimpleName();

    public UserFolderListFragment() {
        this(true);
    }

    public UserFolderListFragment(boolean bReloadIfEmpty) {
        super(bReloadIfEmpty);
    }

    private void openUserFolder(UserInfo user) {
        final FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Type 1, with the user's id as owner and parent "0", makes CourseListLoadTask use
        // getFolderCoursesByParent and skip its type-5 filtering at the top level.
        final FolderFileListFragment filesFragment = new FolderFileListFragment(1, user.getUserId(), user.getName(), String.valueOf(0), true);
        filesFragment.setColumns(this.getAppFacade().getRetryLimit());
        filesFragment.setMode(this.getAppFacade().getHeartbeatInterval());
        filesFragment.setCategoryType(4);
        filesFragment.setListener(this.getListener());
        filesFragment.setListener(this);
        // Tagged "4", which the child's getTabIndex parses, matching category type 4.
        ft.replace(R.id.browse_panel, filesFragment, String.valueOf(4));
        ft.addToBackStack(null);
        ft.commit();
    }

    void fetchFolders(String userId, boolean bForce) {
        // Unless forced, an existing list is kept; the retry listener repeats the same arguments.
        if(bForce || !hasData()) {
            UserFolderLoadTask task = new UserFolderLoadTask(this, getActivity(), userId);
            // Repeats the same request when clicked
            task.setRetryListener(new UserFolderClickListener(this, userId, bForce));
            task.execute((Void[]) null);
        }
    }

    private void loadCurrentUserFolders() {
        if(getActivity() != null) {
            UserInfo user = getBaseApplication().getUserInfo();
            if (user != null && user.isAuthenticated()) {
                // The token is passed as the userId argument, and the load is not forced.
                fetchFolders(user.getToken(), false);
            }
        }
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Rows without a holder are ignored, and the base click handling is never called.
        UserViewHolder holder = (UserViewHolder) v.getTag();
        if(holder != null) {
            openUserFolder(((UserItem) holder.item).userInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag before loading makes the automatic load happen once rather than on
        // every later onActivityCreated.
        if(isRefreshEnabled()) {
            setRefreshEnabled(false);
            loadCurrentUserFolders();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        if(this.getListView() != null) {
            // Mode.DISABLED turns off both pull directions, so this list has no pull-to-refresh.
            this.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
