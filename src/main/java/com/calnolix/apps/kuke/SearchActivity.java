/*
 * Search entry screen: a toolbar fragment with a keyword box sits above a search-history list. A
 * typed keyword (type 2) or a picked history item (its own type) is saved to the search history
 * when non-empty and then opens the keyword search; another toolbar tag opens the search result
 * list.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.apps.kuke.fragment.OnKeywordSelectedListener;
import com.calnolix.apps.kuke.fragment.SearchHistoryFragment;
import com.calnolix.apps.kuke.fragment.SearchToolbarFragment;
import com.calnolix.apps.utils.ActivityLauncher;
import com.calnolix.apps.utils.ItemInfo;
import com.mitaro.apps.widget.ToolbarClickListener;

public class SearchActivity extends MyActivity
			implements OnKeywordSelectedListener, ToolbarClickListener
{
    private final static String TAG = SearchActivity.class.getSimpleName();

    private CourseHistoryDao database = null;

    private void onCancel()
    {
        FragmentManager manager = getFragmentManager();
        // Both fragments go in one transaction, replacing whatever each panel held, and this
        // activity listens to both.
        FragmentTransaction transaction = manager.beginTransaction();
        SearchToolbarFragment toolbarFragment = new SearchToolbarFragment();
        toolbarFragment.setListener(this);
        transaction.replace(R.id.toolbar_panel, toolbarFragment,
        	SearchToolbarFragment.TAG);
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setListener(this);
        transaction.replace(R.id.browse_right_panel, fragment,
        	SearchHistoryFragment.TAG);
        transaction.commit();
    }

    private void recordSearch(String key, int type)
    {
        // Empty keys are not saved, but the search is still opened with them.
        if (!TextUtils.isEmpty(key))
        {
            // The save time is the current wall-clock time in milliseconds.
            database.saveSearch(key, type, System.currentTimeMillis());
        }
        ActivityLauncher.openSearchByKeyword(this, key);
    }

    private void initialize()
    {
        // database is assigned after the fragments are committed; it is read only from later user
        // actions, so the order holds.
        onCancel();
        database = getMyApplication().getDatabase();
    }

    @Override
    public void onKeywordSelected(ItemInfo itemInfo)
    {
        recordSearch(itemInfo.fileName, itemInfo.type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_container);

        initialize();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onToolbarClick(View view)
    {
        if ("search".equals(view.getTag()))
        {
            FragmentManager fm = getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(SearchToolbarFragment.TAG);
            // Reads the keyword straight from the toolbar fragment's edit box when the search tag
            // is clicked.
            String key = ((SearchToolbarFragment)fragment).getKeywordEdit().getText().toString();
            recordSearch(key, 2);
        }
        else if ("course_link".equals(view.getTag()))
        {

            // Opens the search result list without a keyword.
            ActivityLauncher.openSearchResultList((Context) this);
        }
        else if ("back".equals(view.getTag()))
        {
            finish();
        }
    }
}
