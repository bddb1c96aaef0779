/*
 * Exercises HomeActivity's bottom tabs, the menu grid with its self-paging banner, and the course
 * lists that menu items open, all against a fresh BackendServer per test. Helpers find the shown
 * fragment, open a menu item by its visible title, tap adapter rows and trigger pull-to-refresh
 * through the list's listener. titlesNow reads the course titles out of the shown
 * MixedListFragment's adapter, and titles polls it until the expected count appears. Tests switch
 * preferences such as main_server and sort_type, and the session token, to reach the error,
 * sorting and log-in paths.
 */
package com.calnolix.apps.kuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.kuke.fragment.CategoryListFragment;
import com.calnolix.apps.kuke.fragment.FolderFileListFragment;
import com.calnolix.apps.kuke.fragment.LoginFragment;
import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.MoreFragment;
import com.calnolix.apps.kuke.fragment.PagedListFragment;
import com.calnolix.apps.kuke.fragment.SharedCourseListFragment;
import com.calnolix.apps.kuke.fragment.UserCourseListFragment;
import com.calnolix.apps.kuke.widget.BannerView;
import com.calnolix.apps.lib.resource.LibStrings;
import com.calnolix.apps.lib.resource.ViewIds;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.fragment.MixedListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** The main screen, the menus with the banner, and the course lists. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {
    BackendServer server;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Host.settle(200);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Fragment shown() {
        return Host.shown(home);
    }

    void click(int id) throws Exception {
        home.findViewById(id).performClick();
        Host.settle(100);
    }

    void await(Class<?> screen) throws Exception {
        Host.await(home, screen);
    }

    /** Taps the row or cell of the adapter view at position, as a finger would. */
    static void tap(AdapterView<?> view, int position) throws Exception {
        Adapter adapter = view.getAdapter();
        View row = adapter.getView(position, null, view);
        view.performItemClick(row, position, adapter.getItemId(position));
        Host.settle(100);
    }

    /** Opens a menu item of the shown menu; with settle false, nothing it started has answered yet. */
    void openMenuItem(int titleRes, boolean settle) throws Exception {
        // Fails with a ClassCastException unless the main menu is the shown fragment. A cell is
        // matched by the text of its menu_title against the string resource, so this depends on
        // the shown language.
        AdapterView<?> grid = (AdapterView<?>) ((MainMenuFragment) shown()).getGridView().getRefreshableView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.menu_title)).getText().toString().equals(home.getString(titleRes))) {
                grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                // Commits the fragment change at once, so shown() already reflects the new screen
                // even when settle is false.
                home.getFragmentManager().executePendingTransactions();
                if (settle) {
                    Host.settle(100);
                }
                return;
            }
        }
        // Reached only when no cell's title matches.
        throw new AssertionError("no menu item " + home.getString(titleRes));
    }

    void openMenuItem(int titleRes) throws Exception {
        openMenuItem(titleRes, true);
    }

    /** The titles the list shows, waiting for count of them. */
    List<String> titles(int count) throws Exception {
        // The result of the wait is ignored. Whatever titlesNow returns after at most 5000 ms is
        // handed to the caller, whose assertion then reports a wrong count.
        Host.waitFor(() -> titlesNow().size() == count, 5000);
        return titlesNow();
    }

    List<String> titlesNow() {
        List<String> out = new ArrayList<String>();
        Fragment f = shown();
        // Any screen other than a list gives an empty result, so waiting also covers a screen
        // change that is still pending.
        if (!(f instanceof MixedListFragment)) {
            return out;
        }
        ListView list = ((MixedListFragment) f).getListView().getRefreshableView();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Each item's "course" field is read by reflection. Items without one, such as those
            // whose field is null, are left out of the titles.
            if (item != null && ReflectionHelpers.getField(item, "course") != null) {
                out.add(((CourseInfo) ReflectionHelpers.getField(item, "course")).getTitle());
            }
        }
        return out;
    }

    void pull(boolean up) throws Exception {
        PullToRefreshBase<?> view = ((MixedListFragment) shown()).getListView();
        // The private listener is read from the view and called directly instead of faking a drag
        // gesture: pulling up loads the next page and pulling down loads from the start again.
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
        Host.settle(100);
    }

    void logIn(String email, String password) throws Exception {
        Host.logIn(home, email, password);
        await(MainMenuFragment.class);
    }

    @Test
    public void bottomTabsSwitchTheMenusAndTheBannerPagesByItself() throws Exception {
        TextView title = home.findViewById(R.id.title);
        click(R.id.home_layout);
        await(MainMenuFragment.class);
        assertEquals(home.getString(R.string.home), title.getText().toString());
        BannerView banner = home.findViewById(R.id.banner_view);
        android.support.v4.view.ViewPager pager = banner.findViewById(R.id.viewPager);
        // The banner has three pages once its images have arrived.
        assertTrue("banner images", Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000));
        assertEquals(0, pager.getCurrentItem());
        // Advancing the main looper by 5100 ms must turn the banner exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("pages by itself", 1, pager.getCurrentItem());
        // Setting page 0 by hand, as a swipe back would, must not stop the automatic paging.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("pages on from a swipe back", 1, pager.getCurrentItem());
        // After the activity is stopped and resumed, the banner starts over at page 0 with three
        // dots and pages on again.
        controller.pause().stop().start().resume();
        LinearLayout dots = banner.findViewById(R.id.viewGroup);
        assertTrue("shown again", Host.waitFor(() -> pager.getCurrentItem() == 0 && dots.getChildCount() == 3, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("pages again after a stop", 1, pager.getCurrentItem());

        // Without settling, the test checks that the list fragment is shown before its request has
        // answered. Back then returns to the menu.
        openMenuItem(R.string.latest_course, false);
        assertTrue(shown() instanceof SharedCourseListFragment);
        home.onBackPressed();
        Host.settle(500);
        openMenuItem(R.string.boutique_course);
        await(PagedListFragment.class);
        click(R.id.more_layout);
        await(MoreFragment.class);
        assertEquals(home.getString(R.string.more), title.getText().toString());
        click(R.id.mine_layout);
        await(LoginFragment.class);
        assertEquals(home.getString(R.string.mine), title.getText().toString());
    }

    @Test
    public void latestPagesTwelveAtATimeAndPullDownStartsAgain() throws Exception {
        click(R.id.home_layout);
        openMenuItem(R.string.latest_course);
        await(SharedCourseListFragment.class);
        // The latest courses come 12 per page, newest first. Pulling up adds the remaining 3 for
        // 15 in total, and pulling down reloads the same first 12 in the same order.
        List<String> first = titles(12);
        assertEquals("newest first", "My first recording", first.get(0));
        pull(true);
        assertEquals(15, titles(15).size());
        pull(false);
        assertEquals(first, titles(12));
    }

    @Test
    public void boutiqueListsTheExcellentCoursesMostViewedFirst() throws Exception {
        click(R.id.home_layout);
        openMenuItem(R.string.boutique_course);
        await(PagedListFragment.class);
        List<String> titles = titles(5);
        assertEquals("Adding to ten", titles.get(0));
        assertEquals("Halves and quarters", titles.get(4));
    }

    @Test
    public void courseHallFiltersByGradeAndSubjectAndSortsByName() throws Exception {
        click(R.id.home_layout);
        openMenuItem(R.string.course_hall);
        await(CategoryListFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_category_layout).getVisibility());
        // The course hall sorts by name by default. The time-sort button stores sort_type 1 and
        // reorders the list newest first.
        assertEquals("by name", "Adding to ten", titles(12).get(0));
        click(R.id.sort_by_time_btn);
        assertEquals(1, home.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getInt("sort_type", 0));
        assertTrue(Host.waitFor(() -> titlesNow().size() == 12 && "My first recording".equals(titlesNow().get(0)), 5000));

        click(R.id.grade_category_layout);
        // The grade picker opens as a dialog, and list() finds its ListView in the dialog window.
        // Tapping grade position 2 opens the subject dialog, whose three rows are listed in the
        // assert message. Picking position 2 there filters the list down to three science courses.
        ListView grades = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, grades.getCount());
        tap(grades, 2);
        ListView subjects = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("all subjects of grade 2, maths, science", 3, subjects.getCount());
        tap(subjects, 2);
        assertTrue(Host.waitFor(() -> titlesNow().equals(Arrays.asList("Water and weather", "Plants and seeds", "Animals and habitats")), 5000));
        assertEquals("Science", ((TextView) home.findViewById(R.id.subject_category_btn)).getText().toString());
    }

    /**
     * Searches depth first and returns the first ListView in pre-order, or null when the tree has
     * none.
     */
    static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void favouritesAndMyCoursesNeedALogInAndFoldersOpen() throws Exception {
        logIn("teacher@example.com", "teacher123");
        String token = home.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("token", "");
        // Collecting course 3 straight through the server with the session token makes it the one
        // favourite the list must show.
        Host.get(server.url() + "courseCollect/collect?type=1&courseId=3&token=" + token);
        openMenuItem(R.string.my_favorite);
        await(UserCourseListFragment.class);
        assertEquals(Arrays.asList("Reading short words"), titles(1));
        click(R.id.back_layout);
        await(MainMenuFragment.class);
        openMenuItem(R.string.my_course);
        await(FolderFileListFragment.class);
        // The root of my courses shows 11 entries with folders first.
        List<String> root = titles(11);
        assertEquals("folders first", "Numbers", root.get(0));
        assertEquals("Time and shapes", root.get(1));
        ListView list = ((MixedListFragment) shown()).getListView().getRefreshableView();
        // ListView positions count header views, so adding the header count taps the first real
        // row, the "Numbers" folder.
        tap(list, list.getHeaderViewsCount());
        // Opening the folder shows a fragment tagged "8" that lists three courses.
        assertTrue(Host.waitFor(() -> "8".equals(shown().getTag()), 5000));
        assertEquals(Arrays.asList("Adding to ten", "Reading short words", "Shapes around us"), titles(3));

        click(R.id.mine_layout);
        await(MainMenuFragment.class);
        com.mitaro.apps.data.UserInfo user = ((MyApplication) home.getApplication()).getUserInfo();
        // Clearing the token in memory without logging out makes favourites redirect to the login
        // screen.
        user.setToken(null);
        openMenuItem(R.string.my_favorite);
        await(LoginFragment.class);
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndATapReloads() throws Exception {
        String url = server.url();
        // main_server is pointed at port 1 on the loopback address, where nothing answers. The
        // test relies on the app reading this preference when it sends a request.
        home.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("main_server", "http://127.0.0.1:1/").commit();
        click(R.id.home_layout);
        openMenuItem(R.string.latest_course);
        await(SharedCourseListFragment.class);
        assertTrue(Host.waitFor(() -> shown().getView().findViewById(ViewIds.load_error_notify_layout) != null, 5000));
        TextView message = shown().getView().findViewById(ViewIds.error_message);
        assertTrue(message.getText().toString().contains(home.getString(LibStrings.lib_click_to_reload)));
        // With the real server URL restored, tapping the error layout reloads the first page of
        // 12.
        home.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("main_server", url).commit();
        shown().getView().findViewById(ViewIds.load_error_notify_layout).performClick();
        assertEquals(12, titles(12).size());
    }
}
