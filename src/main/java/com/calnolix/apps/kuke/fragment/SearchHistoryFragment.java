/*
 * Shows the saved search keywords and lets the user pick one or clear them all. loadHistory reads
 * rows from the database held by MyApplication and rebuilds the shared history list of ItemInfo
 * entries. SearchHistoryAdapter and SearchHistoryItemClickListener both read that list. Views and
 * database are looked up in onActivityCreated, so loadHistory and clearHistory need that step to
 * have run first.
 */
package com.calnolix.apps.kuke.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.apps.utils.ItemInfo;
import com.mitaro.apps.fragment.ContainerFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchHistoryFragment extends ContainerFragment {
    public static final String TAG = SearchHistoryFragment.class.getSimpleName();

    private CourseHistoryDao database = null;

    /**
     * Package-visible for the adapter and click listener; stays null until a query returns at
     * least one row.
     */
    ArrayList history = null;
    private ListView historyList;
    private SearchHistoryAdapter adapter;
    private TextView clearAllView;
    OnKeywordSelectedListener keywordListener;

    public SearchHistoryFragment() {
        super(R.layout.search_history);

    }

    private void loadHistory() {
        // Each row's Keyword, SortType and SearchTime columns become one ItemInfo, added in cursor
        // order.
        Cursor cursor = this.database.querySearchHistory();
        if (cursor != null && cursor.getCount() > 0) {
            // The existing list is cleared rather than replaced, because the adapter and click
            // listener read this field.
            if (this.history == null) {
                this.history = new ArrayList();
            } else {
                this.history.clear();
            }

            do {
                String keyword = cursor.getString(cursor.getColumnIndex("Keyword"));
                int sortType = cursor.getInt(cursor.getColumnIndex("SortType"));
                long searchTime = cursor.getLong(cursor.getColumnIndex("SearchTime"));
                ItemInfo item = new ItemInfo(keyword, sortType, searchTime);
                this.history.add(item);
            } while (cursor.moveToNext());
        }

        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }

        // Runs even when nothing was read; with a null history the bound list shows no rows.
        this.showHistory(this.history);
    }

    private void showHistory(ArrayList list) {
        // One adapter is created and kept; later calls rebind the same one.
        if (this.adapter == null) {
            this.adapter = new SearchHistoryAdapter(this);
        }

        this.historyList.setAdapter(this.adapter);
    }

    final void clearHistory() {
        // With a null or empty list nothing is deleted and the adapter is not notified.
        if (this.history != null && this.history.size() > 0) {
            Iterator iterator = this.history.iterator();

            while (iterator.hasNext()) {
                ItemInfo item = (ItemInfo) iterator.next();
                // An entry without a fileName is skipped for the database but still removed from
                // the list below.
                if (item != null && !TextUtils.isEmpty(item.fileName)) {
                    this.database.deleteSearch(item.fileName);
                }
            }

            this.history.clear();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    public void setListener(OnKeywordSelectedListener listener) {
        this.keywordListener = listener;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.historyList = (ListView) this.getView().findViewById(R.id.search_list);
        this.clearAllView = (TextView) this.getView().findViewById(R.id.clear_all);
        MyApplication application = (MyApplication) this.getActivity().getApplication();
        this.database = application.getDatabase();
        this.loadHistory();
        this.clearAllView.setOnClickListener(new ClearAllClickListener(this));
        this.historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // Re-reads the database on each resume, so the list matches its current rows.
        this.loadHistory();
    }
}
