/*
 * Keyword search is checked through the search activity, the result activity it starts, and the
 * keyword history. Each test builds the search activity with a controller so its lifecycle can be
 * driven. send() types a keyword and submits it by button or keyboard action; opened() builds the
 * result activity from the started intent while pausing and stopping search around it, then brings
 * search back, as happens when another screen covers it and returns. results() reads course titles
 * from the result list, and history() reads keywords from the history rows.
 */
package com.calnolix.apps.kuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.kuke.fragment.MoreFragment;
import com.calnolix.apps.kuke.fragment.SearchResultFragment;
import com.calnolix.apps.lib.resource.ViewIds;
import com.google.zxing.client.android.CaptureActivity;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.CourseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** Keyword search, its history, and the scan buttons. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    BackendServer server;
    ActivityController<SearchActivity> controller;
    SearchActivity search;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Every test starts with the search activity open and settled.
        openSearch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void openSearch() throws Exception {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = controller.get();
        Host.settle(100);
    }

    /** Types the keyword and sends it; returns the result screen it opened, or null. */
    SearchResultActivity send(String keyword, boolean keyboard) throws Exception {
        EditText edit = search.findViewById(R.id.keyword_text);
        edit.setText(keyword);
        if (keyboard) {
            // IME_ACTION_SEARCH goes through the field's editor action handling, like the
            // keyboard's search key.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            search.findViewById(R.id.search_btn).performClick();
        }
        return opened();
    }

    SearchResultActivity opened() throws Exception {
        Intent intent = shadowOf(search).getNextStartedActivity();
        // Null when the search started nothing, as with an empty keyword.
        if (intent == null) {
            return null;
        }
        // Search is stopped while the results are built and restarted afterwards, so it runs its
        // return-to-front lifecycle before history is read.
        controller.pause().stop();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        controller.restart().resume();
        Host.settle(100);
        return results;
    }

    static List<String> results(SearchResultActivity results) throws Exception {
        SearchResultFragment f = (SearchResultFragment) Host.shown(results);
        ListView list = f.getListView().getRefreshableView();
        // Waits for either a list adapter or the load-error layout; with no adapter the returned
        // list is empty.
        Host.waitFor(() -> list.getAdapter() != null || f.getView().findViewById(ViewIds.load_error_notify_layout) != null, 5000);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                // Each item keeps its CourseInfo in a field named "course", read by reflection;
                // null items are skipped.
                out.add(((CourseInfo) ReflectionHelpers.getField(item, "course")).getTitle());
            }
        }
        return out;
    }

    List<String> history() {
        ListView list = search.findViewById(R.id.search_list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Keywords are read from row views built fresh by the history adapter.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.keyword)).getText().toString());
        }
        return out;
    }

    @Test
    public void twoKeywordsShowTheirResultsAndTheHistoryNewestFirst() throws Exception {
        assertTrue("the keyword field shows", Host.onScreen(search.findViewById(R.id.keyword_text)));
        assertEquals(Arrays.asList("Shapes around us"), results(send("shapes", false)));
        assertEquals(Arrays.asList("Telling the time"), results(send("time", true)));
        assertEquals(Arrays.asList("time", "shapes"), history());
        ListView list = search.findViewById(R.id.search_list);
        // Position 1 is the second history entry, "shapes"; searching it again puts it first.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Shapes around us"), results(opened()));
        assertEquals("searched again moves it up", Arrays.asList("shapes", "time"), history());
    }

    @Test
    public void noMatchShowsTheEmptyResultAndAnEmptyKeywordSendsNothing() throws Exception {
        SearchResultActivity none = send("zebra", false);
        SearchResultFragment f = (SearchResultFragment) Host.shown(none);
        assertTrue(Host.waitFor(() -> f.getView().findViewById(ViewIds.error_message) != null, 5000));
        assertEquals(search.getString(R.string.no_data),
                ((TextView) f.getView().findViewById(ViewIds.error_message)).getText().toString());
        // An empty keyword starts no result screen and adds nothing to the history.
        assertNull(send("", false));
        assertEquals(Arrays.asList("zebra"), history());
    }

    @Test
    public void clearAllEmptiesTheHistoryAlsoAfterARestart() throws Exception {
        send("shapes", false);
        send("time", false);
        search.findViewById(R.id.clear_all).performClick();
        assertEquals(0, history().size());
        // The activity is destroyed and rebuilt, so the history must be empty in storage, not just
        // on screen.
        controller.pause().stop().destroy();
        openSearch();
        assertEquals(0, history().size());
    }

    @Test
    public void eachScanButtonOpensTheScanner() throws Exception {
        search.findViewById(R.id.qr_code_btn).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(100);
        home.findViewById(R.id.more_layout).performClick();
        Host.waitFor(() -> Host.shown(home) instanceof MoreFragment, 3000);
        home.findViewById(R.id.capture_layout).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A third way into the scanner: selecting item 9 in home must also start the scanner
        // activity.
        home.onItemSelected(9);
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
