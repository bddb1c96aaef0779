/*
 * Shows the paged contents of one course folder and lets the user descend into sub-folders.
 * reloadPage reads the signed-in user, and fetchFiles starts a CourseListLoadTask with the stored
 * type, owner and parent ids. FolderFileRefreshListener drives paging through the shared page
 * fields. Tapping a type-8 item opens a new instance of this fragment for that folder, replacing
 * the browse panel and adding to the back stack, so the back button pops to the previous level.
 * The title, folder name and back button are bound once the activity is created.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.UserInfo;

public class FolderFileListFragment extends BaseCourseListFragment {
    public static final String TAG = FolderFileListFragment.class.getSimpleName();
    /**
     * Request and header state fixed at construction: type and owner id choose the CourseApi call,
     * parent id is the folder being shown, and title and folder name fill the header views.
     */
    private int type;
    private String ownerId;
    private String title;
    private String parentId;
    /**
     * Zero-based page index, page size and last computed page count, written directly by
     * FolderFileRefreshListener.
     */
    int page = 0;
    int pageSize = 12;
    int pageCount = 0;
    private String folderName;

    public FolderFileListFragment() {
        super();
    }

    private FolderFileListFragment(int layoutResId, int type, String ownerId, String title, String parentId, String folderName, boolean bReloadIfEmpty) {
        super(layoutResId, bReloadIfEmpty);
        this.type = type;
        this.ownerId = ownerId;
        this.title = title;
        this.parentId = parentId;
        this.folderName = folderName;
    }

    private FolderFileListFragment(int layoutResId, int type, String ownerId, String title, String parentId, boolean bReloadIfEmpty) {
        this(layoutResId, type, ownerId, title, parentId, null, bReloadIfEmpty);
    }

    /**
     * The variant that takes a folder name uses a different layout from the one without a folder
     * name; openFolder uses it for sub-folders.
     */
    public FolderFileListFragment(int type, String ownerId, String title, String parentId, String folderName, boolean bReloadIfEmpty) {
        this(R.layout.file_grid_list_in_folder_with_title, type, ownerId, title, parentId, folderName, bReloadIfEmpty);
    }
    public FolderFileListFragment(int type, String ownerId, String title, String parentId, boolean bReloadIfEmpty) {
        this(R.layout.folder_file_grid_list_with_title, type, ownerId, title, parentId, bReloadIfEmpty);
    }

    /**
     * Does nothing unless the fragment is attached and the user is authenticated. The user's token
     * is what gets passed as the userId argument.
     */
    void reloadPage(int tab, int page, int pageSize, boolean bForce) {
        if(getActivity() != null) {
            UserInfo user = getBaseApplication().getUserInfo();
            if (user != null && user.isAuthenticated()) {
                fetchFiles(user.getToken(), type, ownerId, parentId, tab, page, pageSize, bForce);
            }
        }
    }

    final void fetchFiles(String userId, int type, String ownerId, String parentId, int tab, int page, int pageSize, boolean bForce) {
        // Unless forced, an existing list is kept. There is no getActivity check here: callers
        // arrive through reloadPage, which checks it, or through the retry listener.
        if(bForce || !hasData()) {
            CourseListLoadTask task = new CourseListLoadTask(this, getActivity(), userId, type, ownerId, parentId, tab, page, pageSize);
            // Repeats the same request when clicked
            task.setRetryListener(new FolderFileClickListener(this, userId, type, ownerId, parentId, tab, page, pageSize, bForce));
            task.execute((Void[]) null);
        }
    }

    /**
     * The child inherits type, owner and title, takes the tapped item's id as its parent, and
     * starts with bReloadIfEmpty set to true.
     */
    private void openFolder(String folderId, String folderName) {
        final FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        final FolderFileListFragment filesFragment = new FolderFileListFragment(type, ownerId, title, folderId, folderName, true);
        // Columns and mode are taken from the app facade's getRetryLimit and getHeartbeatInterval
        // values as they stand.
        filesFragment.setColumns(this.getAppFacade().getRetryLimit());
        filesFragment.setMode(this.getAppFacade().getHeartbeatInterval());
        filesFragment.setCategoryType(8);
        filesFragment.setListener(this.getListener());
        filesFragment.setListener(this);
        // The tag "8" is what getTabIndex parses back, and it matches the category type set above.
        ft.replace(R.id.browse_panel, filesFragment, String.valueOf(8));
        // Adding to the back stack is what lets BackButtonListener's popBackStack return to this
        // list.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Needs the view to exist, so it runs at the end of onActivityCreated. A missing title,
     * folder-name or back view is simply skipped.
     */
    private void loadCategories() {
        View parent = this.getView();
        TextView titleView = ((TextView) parent.findViewById(R.id.title));
        if(titleView != null) {
            titleView.setText(title);
        }
        TextView folderNameView = ((TextView) parent.findViewById(R.id.folder_name));
        if(folderNameView != null) {
            folderNameView.setText(folderName);
        }
        HolographicImageView btn = (HolographicImageView) parent.findViewById(R.id.back_btn);
        if(btn != null) {
            btn.setDefaultColor(this.getActivity().getResources().getColor(R.color.dark_green));
            btn.setHighlightColor(this.getActivity().getResources().getColor(R.color.dark_green));
        }
        if(btn != null) {
            btn.setOnClickListener(new BackButtonListener(this));
        }
    }

    @Override
    public void onGridItemClick(GridView gridView, View v, int position, long id) {
        ItemHolder holder = (ItemHolder) v.getTag();
        if(holder != null) {
            CourseItem courseItem = (CourseItem) holder.item;
            CourseInfo info = courseItem.course;
            if(info.getType() == 8 && !TextUtils.isEmpty(info.getId())) {
                openFolder(info.getId(), info.getTitle());
                return;
            }
        }
        super.onGridItemClick(gridView, v, position, id);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        ItemHolder holder = (ItemHolder) v.getTag();
        if(holder != null) {
            CourseItem courseItem = (CourseItem) holder.item;
            CourseInfo info = courseItem.course;
            if(info.getType() == 8) {
                if(!TextUtils.isEmpty(info.getId())) {
                    openFolder(info.getId(), info.getTitle());
                }
                return;
            }
        }
        super.onListItemClick(listView, v, position, id);
    }

    /** The number this fragment is tagged with: 7 for my courses, 8 for a folder inside it. */
    public int getTabIndex() {
        // Throws NumberFormatException for a missing or non-numeric tag. openFolder tags with "8",
        // and UserFolderListFragment with "4".
        return Integer.parseInt(getTag());
    }

    @Override
    public void setColumns(int tab) {
        // Only a change reloads: page resets to 0 and the data clears before a forced reload with
        // the new value.
        if(getColumns() != tab) {
            super.setColumns(tab);
            page = 0;
            setData(null);
            reloadPage(tab, page, pageSize, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isWithCategoryPanel()) {
            int tab = getColumns();
            // Not forced, so a list that is already filled is not fetched again.
            reloadPage(tab, page, pageSize, false);
        }
        if(this.getListView() != null) {
            this.getListView().setOnRefreshListener(new FolderFileRefreshListener(this));
        }
        // Runs after super.onActivityCreated, when getView already returns the inflated layout.
        loadCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
