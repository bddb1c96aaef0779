/*
 * Covers course details with collecting and comments, playing a course by tapping its image, the
 * play history with its edit-and-delete mode, and opening a course from a shared link. Each test
 * starts a BackendServer and makes the shadow media player report a fixed length for every source,
 * so PlaybackActivity can load without real media. openLatest and row reach a course in the latest
 * list by its visible title, and play runs a PlaybackActivity from a captured intent and then
 * closes it. The history assertions depend on those played courses, and the link test drives both
 * HomeActivity and the SearchActivity to SearchResultActivity route.
 */
package com.calnolix.apps.kuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.iemaker.base.PlaybackActivity;
import com.calnolix.apps.kuke.fragment.CourseDetailsFragment;
import com.calnolix.apps.kuke.fragment.CourseLinkFragment;
import com.calnolix.apps.kuke.fragment.HistoryCourseListFragment;
import com.calnolix.apps.kuke.fragment.LoginFragment;
import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.MoreFragment;
import com.calnolix.apps.kuke.fragment.SharedCourseListFragment;
import com.calnolix.apps.kuke.widget.CourseCommentView;
import com.calnolix.apps.kuke.widget.CourseInfoView;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.fragment.MixedListFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;

/** Course details with favourites and comments, playing from a list, the history, and links. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    BackendServer server;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Every media source reports a duration of 4000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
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

    void click(View v) throws Exception {
        v.performClick();
        Host.settle(100);
    }

    void await(Class<?> screen) throws Exception {
        Host.await(home, screen);
    }

    void logIn() throws Exception {
        submitLogIn();
        await(MainMenuFragment.class);
    }

    void submitLogIn() throws Exception {
        Host.logIn(home, "tom@example.com", "student123");
    }

    /** The row of the list that shows the course with that title. */
    static View row(ListView list, String title) {
        // Only laid-out children are searched, so the course has to be on screen. Otherwise the
        // method throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.file_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the latest courses and returns its list once the server's rows are in. */
    ListView openLatest() throws Exception {
        click(home.findViewById(R.id.home_layout));
        await(MainMenuFragment.class);
        // Index 1 opens the latest course list directly, as the await below confirms, instead of
        // going through the menu grid.
        home.onItemSelected(1);
        await(SharedCourseListFragment.class);
        ListView list = ((MixedListFragment) shown()).getListView().getRefreshableView();
        // Waits until the adapter reports more than 12 entries. The short idle afterwards lets the
        // rows be laid out, which row() needs.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The details of the second latest course, "Number bonds". */
    void openDetails() throws Exception {
        ListView list = openLatest();
        View row = row(list, "Number bonds");
        int position = list.getPositionForView(row);
        // The position doubles as the item id passed to the click.
        list.performItemClick(row, position, position);
        await(CourseDetailsFragment.class);
    }

    @Test
    public void detailsCollectAndUncollectWithTheCountShown() throws Exception {
        logIn();
        openDetails();
        // Host.find returns a view of the given class under the root. The first Button inside the
        // info view is the collect button.
        CourseInfoView info = Host.find(shown().getView(), CourseInfoView.class);
        Button collect = Host.find(info, Button.class);
        assertEquals(home.getString(R.string.collect), collect.getText().toString());
        click(collect);
        assertTrue(Host.waitFor(() -> home.getString(R.string.uncollect).equals(collect.getText().toString()), 5000));
        // The info view's whole text is used as the failure message, and must show the favourites
        // count after each toggle.
        assertTrue(text(info), text(info).contains("1 favourites"));
        click(collect);
        assertTrue(Host.waitFor(() -> home.getString(R.string.collect).equals(collect.getText().toString()), 5000));
        assertTrue(text(info).contains("0 favourites"));
        // a rotation makes the activity again, with the details among its fragments
        controller.recreate();
        home = controller.get();
        // After the recreate the test expects the main menu to be shown.
        await(MainMenuFragment.class);
    }

    /**
     * Collects the text of every TextView in pre-order, one per line. Buttons are TextViews, so
     * their labels are included too.
     */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void commentsAskForALogInThenShowTheAddedComment() throws Exception {
        // This test starts logged out, so sending a comment first leads to the login screen. After
        // logging in, the details come back with the draft still in the field.
        openDetails();
        click(home.findViewById(R.id.course_comment_btn));
        CourseCommentView comments = Host.find(shown().getView(), CourseCommentView.class);
        Host.find(comments, EditText.class).setText("Clear and short");
        click(Host.find(comments, Button.class));
        await(LoginFragment.class);
        submitLogIn();
        await(CourseDetailsFragment.class);
        CourseCommentView again = Host.find(shown().getView(), CourseCommentView.class);
        assertEquals("the draft is kept", "Clear and short", Host.find(again, EditText.class).getText().toString());
        click(Host.find(again, Button.class));
        ListView list = Host.find(again, ListView.class);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        // Each comment item's text starts with the author's name and ends with the comment.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Tom"));
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("Clear and short"));
    }

    @Test
    public void aTapOnACoursesImagePlaysItsPackageAndTheHistoryKeepsIt() throws Exception {
        ListView list = openLatest();
        // Tapping a row's image starts PlaybackActivity with the course package's server path in
        // the "path" extra.
        click(row(list, "Number bonds").findViewById(R.id.file_image));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url() + "files/courses/course1", play.getStringExtra("path"));
        // Each course is run in the player, and the history later lists these two played courses.
        play(play);
        list = openLatest();
        click(row(list, "Water and weather").findViewById(R.id.file_image));
        play(shadowOf(home).getNextStartedActivity());

        click(home.findViewById(R.id.mine_layout));
        logIn();
        // Index 5 opens the play history, which needs the log-in done just above.
        home.onItemSelected(5);
        await(HistoryCourseListFragment.class);
        ListView history = ((MixedListFragment) shown()).getListView().getRefreshableView();
        // The header adapter is unwrapped so the counts include only course rows. The history is
        // sorted by name.
        ListAdapter rows = ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, history);
        assertEquals("by name", "Number bonds", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        assertEquals(server.url() + "files/courses/course1", shadowOf(home).getNextStartedActivity().getStringExtra("path"));

        // In edit mode, tapping a row selects it and done deletes it, leaving one row.
        click(home.findViewById(R.id.edit));
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.done_btn) != null, 3000));
        rows.getView(0, null, history).performClick();
        click(home.findViewById(R.id.done_btn));
        assertEquals(1, rows.getCount());
        // A fresh activity must still show only the remaining course, which proves the deletion
        // was stored.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.onItemSelected(5);
        await(HistoryCourseListFragment.class);
        ListView after = ((MixedListFragment) shown()).getListView().getRefreshableView();
        rows = ((HeaderViewListAdapter) after.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("Water and weather", ((TextView) rows.getView(0, null, after).findViewById(R.id.title)).getText().toString());
    }

    /** Runs the player on the intent until the course has loaded, then closes it. */
    void play(Intent intent) throws Exception {
        ActivityController<PlaybackActivity> player = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        // Thirty rounds of 100 ms looper time plus 30 ms of real sleep give the player about 3 s
        // of simulated time while background work can finish.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        player.pause().stop().destroy();
        Host.settle(100);
    }

    @Test
    public void aLinkWithAVideoIdPlaysThatCourse() throws Exception {
        click(home.findViewById(R.id.more_layout));
        await(MoreFragment.class);
        click(home.findViewById(R.id.course_link_layout));
        await(CourseLinkFragment.class);
        // Checks that the link button shows the link_icon drawable.
        assertEquals("the link's plain icon", R.drawable.link_icon,
                shadowOf(((ImageView) home.findViewById(R.id.course_link_btn)).getDrawable()).getCreatedFromResId());
        ((EditText) home.findViewById(R.id.course_link_text)).setText("http://share.example/course?vId=3");
        click(home.findViewById(R.id.course_play_btn));
        assertTrue(Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 5000));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "files/courses/course1", play.getStringExtra("path"));
        assertEquals("Reading short words", play.getStringExtra("file name"));

        // SearchActivity's link button starts an intent, and building SearchResultActivity from
        // that intent shows the CourseLinkFragment.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Host.settle(100);
        search.findViewById(R.id.course_link_btn).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        SearchResultActivity links = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        Host.settle(100);
        assertTrue(Host.shown(links) instanceof CourseLinkFragment);
        ((EditText) links.findViewById(R.id.course_link_text)).setText("http://share.example/course?vId=twelve");
        links.findViewById(R.id.course_play_btn).performClick();
        assertTrue("no such course", Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No such course".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
        assertFalse("an unknown course plays nothing", shadowOf(links).peekNextStartedActivity() != null);
    }
}
