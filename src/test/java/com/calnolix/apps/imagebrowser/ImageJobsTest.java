/*
 * Exercises image downloading and caching end to end against a local backend. setUp logs a user in
 * on the home screen. tapSecondImage drives the message screens to open the image browser, and
 * shown, frames and fling advance the clock and gallery until pages settle. The tests check
 * paging, double-tap zoom, cache hits with the server stopped, course-list thumbnails, and views
 * sharing one picture.
 */
package com.calnolix.apps.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;


import com.calnolix.apps.kuke.Host;
import com.calnolix.apps.kuke.HomeActivity;
import com.calnolix.apps.kuke.MessageListActivity;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.MessageInfoFragment;
import com.calnolix.apps.kuke.fragment.SharedCourseListFragment;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.fragment.MixedListFragment;
import com.mitaro.apps.fragment.PullListFragment;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** The image browser on a message's images, and the image loader on course lists. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    BackendServer server;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(100);
        Host.logIn(home, "tom@example.com", "student123");
        Host.await(home, MainMenuFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the conversation with Amy, who sent two images, and taps the second. */
    Intent tapSecondImage() throws Exception {
        // A token for the second account lets the test send as that account straight to the
        // backend, without going through the app.
        String amy = Host.token(server, "amy@example.com", "student456");
        // The content holds two img tags, each pointing at a banner on the local server, and is
        // URL-encoded into the query.
        String content = "Two pages<img src='" + server.url() + "files/images/banner1.png'/><img src='"
                + server.url() + "files/images/banner2.png'/>";
        // users=3:Tom is passed as it stands; type=2 is the kind the wait below looks for at the
        // first row.
        Host.get(server.url() + "message/sendMessage?type=2&users=3:Tom&token=" + amy + "&content="
                + URLEncoder.encode(content, "UTF-8"));
        home.findViewById(R.id.message_btn_layout).performClick();
        // Under Robolectric the click only records the started intent, so the test builds that
        // activity itself.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Host.settle(500);
        messages.findViewById(R.id.message_info_btn).performClick();
        ListView talks = ((PullListFragment) Host.shown(messages))
                .getListView().getRefreshableView();
        // The first data row comes after the header views, so row equals the header count.
        int row = talks.getHeaderViewsCount();
        assertTrue(Host.waitFor(() -> talks.getAdapter() != null && talks.getAdapter().getCount() > row
                && ((Message) talks.getAdapter().getItem(row)).getType() == 2, 5000));
        talks.performItemClick(talks.getAdapter().getView(row, null, talks), row, row);
        assertTrue(Host.waitFor(() -> Host.shown(messages) instanceof MessageInfoFragment, 3000));
        ListView chat = ((PullListFragment) Host.shown(messages))
                .getListView().getRefreshableView();
        // The chat must show exactly one message between its headers and footers: the one just
        // sent.
        assertTrue(Host.waitFor(() -> chat.getAdapter() != null
                && chat.getAdapter().getCount() == chat.getHeaderViewsCount() + chat.getFooterViewsCount() + 1, 5000));
        View message = chat.getAdapter().getView(chat.getHeaderViewsCount(), null, chat);
        LinearLayout images = message.findViewById(R.id.message_images_layout);
        assertEquals(2, images.getChildCount());
        // Index 1 is the second image; the click starts the browser, and its intent is returned.
        images.getChildAt(1).performClick();
        return shadowOf(messages).getNextStartedActivity();
    }

    /**
     * The selected page once its image is shown and no download or decode is left to replace it;
     * every getView of a page whose file is missing starts another download.
     */
    static ZoomImageView shown(ImageGallery gallery) throws Exception {
        // Polls for up to 20 s of wall time, because downloads and decodes run on real threads
        // outside the looper.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
            View v = gallery.getSelectedView();
            // Scans all live threads; a FileDownloadThread or any class named DecodeTask that is
            // still running means the page may still change.
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t instanceof FileDownloadThread || t.getClass().getSimpleName().equals("DecodeTask"));
            if (!busy && v instanceof ZoomImageView && ((ZoomImageView) v).getDrawable() != null) {
                break;
            }
            frames(1);
            Thread.sleep(20);
        }
        return (ZoomImageView) gallery.getSelectedView();
    }

    /**
     * Lets the device run n frames of 16 ms. The gallery animates by posting itself again at once,
     * so each task runs with the clock stepped between them.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()
                    && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                // Stops once the next task is due at or after now. For example, a gallery step
                // that reposts itself at time T waits for the next frame at T+16 instead of
                // spinning within this one.
                if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis()) {
                    break;
                }
            }
        }
    }

    static void fling(ImageGallery gallery, boolean toTheRight) {
        long t = SystemClock.uptimeMillis();
        // A down at x 160 and an up 100 ms later at x 300 or 20, on the same y, make a horizontal
        // swipe.
        MotionEvent from = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0);
        MotionEvent to = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toTheRight ? 300 : 20, 200, 0);
        // onFling is called directly at 2000 or -2000; the checks below show that a rightward
        // fling moves to the previous page.
        gallery.onFling(from, to, toTheRight ? 2000 : -2000, 0);
        // 60 frames, about 960 ms of device time, let the page animation finish.
        frames(60);
    }

    /** The seed's banner n, read where the server reads it, also while the server is down. */
    static String banner(int n) {
        // The path is relative, so it resolves against the working directory the test runs from.
        return new File("stubs/server/data/files/images/banner" + n + ".png").toURI().toString();
    }

    @Test
    public void aMessagesImagesOpenPageAndZoomAndComeFromTheCacheLater() throws Exception {
        Intent open = tapSecondImage();
        assertEquals(ImageBrowserActivity.class.getName(), open.getComponent().getClassName());
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, open).setup().get();
        ImageGallery gallery = browser.findViewById(R.id.gallery);
        assertEquals("opens on the tapped one", 1, gallery.getSelectedItemPosition());
        assertTrue(Host.showsServerImage(shown(gallery), banner(2)));
        // Right goes back to page 0, left returns to 1, and a second left at the last page only
        // shows the last_page toast.
        fling(gallery, true);
        assertEquals(0, gallery.getSelectedItemPosition());
        assertTrue(Host.showsServerImage(shown(gallery), banner(1)));
        fling(gallery, false);
        assertEquals(1, gallery.getSelectedItemPosition());
        fling(gallery, false);
        assertEquals(browser.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.getSelectedItemPosition());

        ZoomImageView image = shown(gallery);
        float before = image.getScale();
        long t = SystemClock.uptimeMillis();
        // Two down-up pairs 100 ms apart at one point make a double tap; each up comes 20 ms after
        // its down.
        for (int i = 0; i < 2; i++) {
            gallery.onTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 160, 200, 0));
            gallery.onTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 20, MotionEvent.ACTION_UP, 160, 200, 0));
        }
        // The zoom animation steps by the wall clock.
        for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end;) {
            frames(1);
            Thread.sleep(10);
        }
        assertTrue("zoomed by double tap", Math.abs(image.getScale() - before) > 0.01f);

        // With the server down, a second browser on the same intent can only get the banners from
        // the local cache.
        server.stop();
        ImageBrowserActivity again = Robolectric.buildActivity(ImageBrowserActivity.class, open).setup().get();
        ImageGallery cached = again.findViewById(R.id.gallery);
        assertTrue("from the cache", Host.showsServerImage(shown(cached), banner(2)));
        fling(cached, true);
        assertTrue(Host.showsServerImage(shown(cached), banner(1)));
        server = Host.startServer();
    }

    @Test
    public void courseThumbnailsInAListShowTheServersImages() throws Exception {
        // home_layout and onItemSelected(1) bring up SharedCourseListFragment, which the wait
        // below confirms.
        home.findViewById(R.id.home_layout).performClick();
        Host.settle(100);
        home.onItemSelected(1);
        assertTrue(Host.waitFor(() -> Host.shown(home) instanceof SharedCourseListFragment, 3000));
        ListView list = ((MixedListFragment) Host.shown(home)).getListView().getRefreshableView();
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The child index equals the header count, which assumes the list sits at the top so
        // children and positions line up.
        ImageView thumb = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.file_image);
        // The adapter item keeps its CourseInfo in a private field named course, read by
        // reflection to get the expected image URL.
        String url = ((CourseInfo) ReflectionHelpers.getField(list.getAdapter().getItem(list.getHeaderViewsCount()), "course")).getImgUrl();
        assertTrue(Host.waitFor(() -> Host.showsServerImage(thumb, url), 5000));
    }

    @Test
    public void viewsAskingForOnePictureAtOnceAllShowIt() throws Exception {
        ImageLoader loader = ((MyApplication) home.getApplication()).obtainLibraryHelper(home);
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < 12; i++) {
            views.add(new ImageView(home));
            // i / 2 gives pair values 0 to 5, so views 4 and 5 both ask for ?pair=2; each URL is
            // requested twice at once.
            loader.displayImage(server.url() + "files/images/user2.png?pair=" + i / 2, views.get(i));
        }
        for (ImageView v : views) {
            // Every view must end up showing user2.png, checked against the URL without its query.
            assertTrue(Host.waitFor(() -> Host.showsServerImage(v, server.url() + "files/images/user2.png"), 5000));
        }
    }
}
