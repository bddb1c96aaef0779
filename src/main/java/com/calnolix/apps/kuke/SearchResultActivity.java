/*
 * Result screen with two views in one browse panel, the results for a keyword or a course link
 * list, under a shared search toolbar. The launching intent picks the first view through its mode
 * extra, and toolbar clicks then switch between them; a typed search is also saved to the course
 * history database with type 2 when non-empty.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.apps.kuke.fragment.CourseLinkFragment;
import com.calnolix.apps.kuke.fragment.SearchResultFragment;
import com.calnolix.apps.kuke.fragment.SearchToolbarFragment;
import com.mitaro.apps.widget.ToolbarClickListener;

public class SearchResultActivity extends MyActivity implements ToolbarClickListener
{
    private final static String TAG = SearchResultActivity.class.getSimpleName();

    private CourseHistoryDao database = null;

    private void onCancel()
    {
        Intent intent = getIntent();
        // Only mode 1 means keyword search, and then only with a non-empty keyword, otherwise
        // nothing is shown in the panel; any other mode, including a missing extra read as 0,
        // shows the course list.
        int mode = intent.getIntExtra("mode", 0);
        if (mode == 1)
        {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword))
            {
                showSearchResult(keyword);
            }
        }
        else
        {
            showCourseList();
        }
    }

    private void showSearchResult(String keyword)
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The toolbar is added once and kept across both views, so its keyword box stays in place
        // when switching.
        if (fm.findFragmentByTag(SearchToolbarFragment.TAG) == null)
        {
            SearchToolbarFragment toolbarFragment = new SearchToolbarFragment();
            toolbarFragment.setListener(this);
            transaction.replace(R.id.toolbar_panel, toolbarFragment, SearchToolbarFragment.TAG);
        }
        // A new result fragment replaces the panel on every search, so each search starts from the
        // fresh keyword; nothing is put on the back stack.
        SearchResultFragment searchResultFragment = new SearchResultFragment(keyword);
        transaction.replace(R.id.browse_panel, searchResultFragment, SearchResultFragment.TAG);
        transaction.commit();
    }

    private void initialize()
    {
        onCancel();
        // Set after the first view is committed; it is used only from toolbar clicks.
        database = getMyApplication().getDatabase();
    }

    private void showCourseList()
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (fm.findFragmentByTag(SearchToolbarFragment.TAG) == null)
        {
            SearchToolbarFragment toolbarFragment = new SearchToolbarFragment();
            toolbarFragment.setListener(this);
            transaction.replace(R.id.toolbar_panel, toolbarFragment, SearchToolbarFragment.TAG);
        }
        // The course list is added only when none is attached; after a search has replaced it, the
        // tag is gone and a new one is made.
        if (getFragmentManager().findFragmentByTag(CourseLinkFragment.TAG) == null)
        {
            CourseLinkFragment courseLinkFragment = new CourseLinkFragment();
            transaction.replace(R.id.browse_panel, courseLinkFragment, CourseLinkFragment.TAG);
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_result_container);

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
            String keyword = ((SearchToolbarFragment)fragment).getKeywordEdit().getText().toString();
            // Unlike the initial keyword, a typed one is shown even when empty; only saving it is
            // skipped for an empty keyword.
            showSearchResult(keyword);
            if (!TextUtils.isEmpty(keyword))
            {
                database.saveSearch(keyword, 2, System.currentTimeMillis());
            }
        }
        else if ("course_link".equals(view.getTag()))
        {
            showCourseList();
        }
        else if ("back".equals(view.getTag()))
        {
            finish();
        }
    }
}
