/*
 * Message features are driven end to end through the real activities against the local server.
 * as() logs a user in through the login screen and keeps the home activity; openMessages() taps
 * the message button and builds the list activity from the intent home started, since activities
 * are not started on their own here. rows, talks and rowsNow read Message objects straight from
 * the list adapter, and api() queries the server with a user's token so tests can check what the
 * UI changed on the server. Switching users calls as() again, which finishes the previous home
 * first.
 */
package com.calnolix.apps.kuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.MessageInfoFragment;
import com.calnolix.apps.kuke.fragment.NoticeDetailFragment;
import com.calnolix.apps.kuke.widget.BadgeView;
import com.calnolix.apps.kuke.widget.ToolbarTopView;
import com.calnolix.apps.utils.Utils;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.data.Image;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.fragment.PullListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The unread count, the message list, notices, conversations and new messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    BackendServer server;
    HomeActivity home;

    /**
     * Each test gets a new server and fresh static state from Host.startServer.
     */
    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app with the user logged in on its login screen. */
    void as(String email, String password) throws Exception {
        // Only one home activity is kept; the previous user's one is finished before the next
        // login.
        if (home != null) {
            home.finish();
        }
        // Removes the saved login values and clears the application's environment, so switching
        // users in one test goes through the login screen with nothing left of the earlier user.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .remove("token").remove("email").remove("password").commit();
        ((BaseApplication) RuntimeEnvironment.getApplication()).cleanupEnvironment();
        // setup() runs create, start and resume; the settle lets startup work run before the
        // fields are typed into.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(100);
        Host.logIn(home, email, password);
        Host.await(home, MainMenuFragment.class);
    }

    /**
     * The unread badge on the top toolbar of the home activity.
     */
    BadgeView badge() {
        return ((ToolbarTopView) home.findViewById(R.id.toolbar_top_view)).getBadgeView();
    }

    /**
     * The token the app keeps after logging in, used to ask the server as that user.
     */
    String token() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getUserInfo().getToken();
    }

    /**
     * The path has no leading slash, as server.url() is followed directly by paths elsewhere; the
     * reply must be a JSON object.
     */
    JSONObject api(String pathAndQuery) throws Exception {
        return new JSONObject(new String(Host.get(server.url() + pathAndQuery), "UTF-8"));
    }

    /**
     * Kept so the test can hand a result for this exact intent back to home later.
     */
    Intent opened;

    /** Taps the message button and returns the message list it opens. */
    MessageListActivity openMessages() throws Exception {
        home.findViewById(R.id.message_btn_layout).performClick();
        // The intent is only recorded, so the list activity is built here from it.
        Intent intent = opened = shadowOf(home).getNextStartedActivity();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        Host.settle(100);
        return list;
    }

    /**
     * Casts whatever the browse panel shows to PullListFragment and returns the ListView inside
     * its pull-to-refresh wrapper.
     */
    static ListView listOf(Activity a) {
        return ((PullListFragment) Host.shown(a))
                .getListView().getRefreshableView();
    }

    /** The messages shown, once count of them are in. */
    static List<Message> rows(Activity a, int count) throws Exception {
        // The wait's outcome is ignored; after the timeout the current rows come back whatever
        // their number, and the callers' asserts catch a wrong count.
        Host.waitFor(() -> rowsNow(a).size() == count, 5000);
        return rowsNow(a);
    }

    /** The conversations shown, once count of them are in. */
    static List<Message> talks(Activity a, int count) throws Exception {
        // Count alone is not enough: the notice list and the conversation list can both hold one
        // row, so the test also waits for the first row to be type 2, as conversations are.
        Host.waitFor(() -> rowsNow(a).size() == count && rowsNow(a).get(0).getType() == 2, 5000);
        return rowsNow(a);
    }

    static List<Message> rowsNow(Activity a) {
        List<Message> out = new ArrayList<Message>();
        Adapter adapter = listOf(a).getAdapter();
        // Header views wrap the adapter; the wrapped one is read so index 0 is the first message
        // and not a header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // An adapter not yet set gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add((Message) adapter.getItem(i));
        }
        return out;
    }

    static void tapRow(Activity a, int index) throws Exception {
        ListView list = listOf(a);
        // The row view is built fresh from the adapter, as the list would build it.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(index, null, list);
        // ListView positions count header views, so with one header the row at index 0 is clicked
        // at position 1; its id is passed as the plain index.
        list.performItemClick(row, index + list.getHeaderViewsCount(), index);
        Host.settle(100);
    }

    @Test
    public void aNoticeOpensWithItsImageAndIsMarkedRead() throws Exception {
        as("amy@example.com", "student456");
        // getText() is a CharSequence, hence contentEquals; the badge must also be visible, not
        // just hold the text.
        assertTrue(Host.waitFor(() -> "1".contentEquals(badge().getText()) && badge().getVisibility() == View.VISIBLE, 5000));
        MessageListActivity messages = openMessages();
        List<Message> notices = rows(messages, 1);
        assertEquals("Welcome", notices.get(0).getTitle());
        tapRow(messages, 0);
        // Tapping a notice replaces the list with the detail screen in the same panel.
        assertTrue(Host.waitFor(() -> Host.shown(messages) instanceof NoticeDetailFragment, 3000));
        assertEquals("Welcome", ((TextView) messages.findViewById(R.id.message_notice_detail_title)).getText().toString());
        assertEquals(messages.getString(R.string.create_name, "School office"),
                ((TextView) messages.findViewById(R.id.message_notice_detail_createname)).getText().toString());
        GridView images = messages.findViewById(R.id.image_gridview);
        assertEquals(1, images.getAdapter().getCount());
        // Opening the notice marks it read on the server; polled because the request runs in the
        // background.
        assertTrue(Host.waitFor(() -> api("message/getMessageCount?token=" + token()).getInt("count") == 0, 5000));
        messages.finish();
        // The list activity finishes without returning on its own, so the result home expects for
        // the remembered intent is delivered by hand; the badge then hides once home refreshes.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue("refreshed on return", Host.waitFor(() -> badge().getVisibility() == View.GONE, 5000));
    }

    @Test
    public void aMessageWithAnImageReachesTheOtherUserWhoReplies() throws Exception {
        as("tom@example.com", "student123");
        MessageListActivity messages = openMessages();
        rows(messages, 1);
        // Switches the list to conversations, where the send button lives.
        messages.findViewById(R.id.message_info_btn).performClick();
        messages.findViewById(R.id.send_message_btn).performClick();
        MessageSendActivity send = Robolectric.buildActivity(MessageSendActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        Host.settle(100);
        ((TextView) send.findViewById(R.id.message_content_txt)).setText("See the page");
        // With no recipient chosen, sending shows the group_empty toast and nothing is sent.
        send.findViewById(R.id.send_btn).performClick();
        assertEquals(send.getString(R.string.group_empty), ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.group_btn).performClick();
        ListView groups = BrowsingJobsTest.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The recipient dialog loads its three entries in the background before one can be picked
        // by title.
        assertTrue(Host.waitFor(() -> groups.getAdapter().getCount() == 3, 5000));
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            if ("Amy".equals(((TextView) row.findViewById(R.id.group_title)).getText().toString())) {
                groups.performItemClick(row, i, i);
                break;
            }
        }
        BrowsingJobsTest.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The first Button in the dialog confirms the choice, which then shows as the recipient's
        // name.
        Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        assertEquals("Amy", ((TextView) send.findViewById(R.id.send_object_txt)).getText().toString());

        GridView grid = send.findViewById(R.id.image_gridview);
        // Tapping the first grid cell opens the picture dialog whose take-photo button starts the
        // camera intent.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_btn).performClick();
        Intent camera = shadowOf(send).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffcc3300);
        // An 80×60 single-colour JPEG is written as tempimage.jpg in Utils.tempDir before
        // RESULT_OK is delivered for the camera intent.
        try (FileOutputStream out = new FileOutputStream(new File(Utils.tempDir, "tempimage.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        // Upload finishes when the grid has two items and the first carries a server url.
        assertTrue("uploaded", Host.waitFor(() -> grid.getAdapter().getCount() == 2
                && ((Image) grid.getAdapter().getItem(0)).getUrl() != null, 5000));
        // Delivering RESULT_CANCELED for the same intent must leave the grid at two items.
        shadowOf(send).receiveResult(camera, Activity.RESULT_CANCELED, null);
        Host.settle(300);
        assertEquals("a cancelled photo adds nothing", 2, grid.getAdapter().getCount());
        send.findViewById(R.id.send_btn).performClick();
        // The send activity finishes itself once the server accepts the message.
        assertTrue(Host.waitFor(send::isFinishing, 5000));

        as("amy@example.com", "student456");
        api("message/setReaded?messageIds=&userIds=&token=" + token());
        assertTrue(Host.waitFor(() -> badge().getVisibility() == View.VISIBLE, 5000));
        MessageListActivity amy = openMessages();
        rows(amy, 1);
        amy.findViewById(R.id.message_info_btn).performClick();
        // The conversation row carries the latest text, its one image and a message count of 1.
        List<Message> talks = talks(amy, 1);
        assertEquals("See the page", talks.get(0).getUpdateContent());
        assertEquals(1, talks.get(0).getImages().size());
        assertEquals(1, talks.get(0).getMessageCount());
        tapRow(amy, 0);
        assertTrue(Host.waitFor(() -> Host.shown(amy) instanceof MessageInfoFragment, 3000));
        assertEquals(1, rows(amy, 1).size());
        assertEquals("1 messages, talk with Tom", ((TextView) Host.shown(amy).getView().findViewById(R.id.title)).getText().toString());
        // Opening the conversation lowers the server's unread count to 1.
        assertTrue("opened is read", Host.waitFor(() -> api("message/getMessageCount?token=" + token()).getInt("count") == 1, 5000));
        ((TextView) amy.findViewById(R.id.message_info_content_txt)).setText("Thank you");
        // The reply goes out from the open conversation and is appended, giving two rows.
        amy.findViewById(R.id.message_info_send_layout).performClick();
        assertEquals(2, rows(amy, 2).size());

        as("tom@example.com", "student123");
        MessageListActivity tom = openMessages();
        rows(tom, 1);
        tom.findViewById(R.id.message_info_btn).performClick();
        // Back as the sender, the conversation's latest text and creator are now the reply's.
        Message reply = talks(tom, 1).get(0);
        assertEquals("Thank you", reply.getUpdateContent());
        assertEquals("Amy", reply.getCreateName());
    }

    @Test
    public void editModeMarksReadAndDeletesWhatIsSelected() throws Exception {
        as("tom@example.com", "student123");
        String tom = token();
        // Tokens for two other accounts come straight from the server, so they can send without
        // the UI.
        String amy = Host.token(server, "amy@example.com", "student456");
        String lee = Host.token(server, "teacher@example.com", "teacher123");
        // Two conversations are created for the logged-in user through the API before the list is
        // opened.
        api("message/sendMessage?type=2&users=3:Tom&content=One&token=" + amy);
        api("message/sendMessage?type=2&users=3:Tom&content=Two&token=" + lee);
        MessageListActivity messages = openMessages();
        rows(messages, 1);
        messages.findViewById(R.id.message_info_btn).performClick();
        assertEquals(2, talks(messages, 2).size());
        messages.findViewById(R.id.message_edit_btn).performClick();
        // Deleting with nothing selected only shows the select_empty toast.
        messages.findViewById(R.id.delete_btn).performClick();
        assertEquals(messages.getString(R.string.select_empty), ShadowToast.getTextOfLatestToast());
        messages.findViewById(R.id.select_all_btn).performClick();
        messages.findViewById(R.id.have_read_btn).performClick();
        // Marking everything read is checked on the server, where the unread count drops to 1.
        assertTrue(Host.waitFor(() -> api("message/getMessageCount?token=" + tom).getInt("count") == 1, 5000));
        messages.findViewById(R.id.message_edit_btn).performClick();
        // In edit mode a tap selects the first conversation instead of opening it.
        tapRow(messages, 0);
        messages.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, rows(messages, 1).size());
        // The server's total of conversations must match the single row left after deleting.
        assertEquals(1, api("message/getLastMessage?type=2&pageIndex=0&pageSize=12&token=" + tom).getInt("total"));
    }
}
