/*
 * Local play-history screen. On every resume, reload reads each row of the history table into a
 * HistoryInfo, sorts the list with HistoryInfoComparator and notifies both adapters. The grid and
 * list adapters share the single items list, so every change to the items, the sort type
 * (setColumns) or the edit mode ends in showItems. Deleting removes each selected course from the
 * database and from the list in one pass, then sorts again. The image loader is obtained in
 * onAttach, before the views are built.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.calnolix.apps.utils.ActivityLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.fragment.MixedListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The courses played on this device, from the local history table, in the chosen sort (the
 * columns value: 1 by view time, 2 by title). A tap plays a course again; in edit mode a tap
 * selects it for deletion.
 */
public class HistoryCourseListFragment extends MixedListFragment {

    /** One played course: courseId is the course path the player was given. */
    public static class HistoryInfo {
        public String title;
        public String courseId;
        public String thumbUrl;
        public long lastViewTime;
        public long duration;
        public boolean selected;
    }

    /**
     * Holds only HistoryInfo objects, which are cast back on every read. reload clears and refills
     * this list in place, so both adapters keep seeing the same list.
     */
    List items = new ArrayList();
    /** 0: normal, otherwise edit. */
    int mode;
    BaseAdapter listAdapter;
    BaseAdapter gridAdapter;
    ImageLoader imageLoader;

    public HistoryCourseListFragment() {
        super(R.layout.file_grid_list);
    }

    /**
     * The sort type is simply the base class's current column value, so a call to setColumns both
     * changes the layout and changes the order.
     */
    int getSortType() {
        return getColumns();
    }

    String formatDuration(long duration) {
        return BaseUtils.formatDuration(duration);
    }

    CourseHistoryDao getDatabase() {
        // Works only while the fragment is attached, because the database is reached through the
        // activity's application.
        return ((MyApplication) getActivity().getApplication()).getDatabase();
    }

    /** Reads the history table again and shows it sorted. */
    public void reload() {
        // This method is public as well as called from onResume, so it returns early when the
        // fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        items.clear();
        Cursor c = getDatabase().queryCourses();
        // The loop reads a row before it calls moveToNext, so it relies on a non-null cursor
        // already being positioned on a row. A null cursor leaves the list empty.
        if (c != null) {
            do {
                HistoryInfo info = new HistoryInfo();
                info.courseId = c.getString(c.getColumnIndex("path"));
                info.title = c.getString(c.getColumnIndex("title"));
                info.lastViewTime = c.getLong(c.getColumnIndex("view_time"));
                info.thumbUrl = c.getString(c.getColumnIndex("thumbnail"));
                info.duration = c.getLong(c.getColumnIndex("duration"));
                items.add(info);
            } while (c.moveToNext());
            c.close();
        }
        // Sorting also notifies the adapters, so a reload that finds no rows still refreshes the
        // views to empty.
        sortItems();
    }

    private void sortItems() {
        Collections.sort(items, new HistoryInfoComparator(this));
        showItems();
    }

    private void showItems() {
        // The adapters exist only after onCreateView; before that, changes only update items. Both
        // adapters are created together, so checking one covers both.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean edit) {
        // Leaving edit mode clears every selection, so a later deleteSelected cannot remove items
        // chosen during an earlier edit session.
        mode = edit ? 1 : 0;
        if (!edit) {
            for (Object info : items) {
                ((HistoryInfo) info).selected = false;
            }
        }
        showItems();
    }

    /** Removes the selected courses from the history. */
    public void deleteSelected() {
        // The iterator's own remove lets the list shrink inside the loop without a
        // ConcurrentModificationException. Each selected course is deleted from the database by
        // its path before it leaves the list.
        for (Iterator it = items.iterator(); it.hasNext();) {
            HistoryInfo info = (HistoryInfo) it.next();
            if (info.selected) {
                getDatabase().deleteCourse(info.courseId);
                it.remove();
            }
        }
        sortItems();
    }

    void openHistoryItem(String courseId, String title) {
        ActivityLauncher.playFile(getActivity(), courseId, title);
    }

    @Override
    public void setColumns(int columns) {
        super.setColumns(columns);
        // A new column value is a new sort type, so the items are sorted again and redisplayed.
        sortItems();
    }

    @Override
    public void onGridItemClick(GridView gv, View v, int position, long id) {
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken on attach, so the loader is already set when onCreateView runs.
        imageLoader = ((MyApplication) activity.getApplication()).obtainLibraryHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setGridView((PullToRefreshGridView) view.findViewById(R.id.file_grid));
        setListView((PullToRefreshListView) view.findViewById(R.id.file_list));
        // Pull-to-refresh is disabled on both views; the history is read again in onResume
        // instead.
        getGridView().getRefreshableView().setNumColumns(2);
        getGridView().setMode(Mode.DISABLED);
        getListView().setMode(Mode.DISABLED);
        // Both adapters read the same items list; the grid adapter is built with 0 and the list
        // adapter with 1.
        gridAdapter = new HistoryListAdapter(this, 0);
        listAdapter = new HistoryListAdapter(this, 1);
        setGridAdapter(gridAdapter);
        setListAdapter(listAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }
}
