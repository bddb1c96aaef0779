/*
 * Drives PlaybackActivity under Robolectric against a local backend. It checks that a course plays
 * to its end, that the controls and seek bar move between sections, and that an unknown course
 * closes with a message. setUp starts a fresh server and fake media lengths; play advances the
 * device clock.
 */
package com.calnolix.apps.iemaker.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calnolix.apps.iemaker.base.data.NormalProperty;
import com.calnolix.apps.kuke.Host;
import com.calnolix.apps.res.Ids;
import com.calnolix.apps.res.Strings;
import com.calnolix.apps.utils.ActivityLauncher;
import com.mitaro.common.storage.StorageUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** The player, started as ActivityLauncher starts it, on the server's course packages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackActivityTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The host's media: each track plays for its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The source's private dataSource field is read by reflection to get its name.
            String name = ReflectionHelpers.getField(source, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(name.endsWith("track1.mp3") ? 12000 : name.endsWith("track2.mp3") ? 5000 : 2000, 0);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    PlaybackActivity open(String course) throws Exception {
        // The course URL is the server root plus files/courses/ plus the course name. The 1 here
        // is the value the first test later expects as user_id in the history broadcast.
        Intent intent = ActivityLauncher.createPlaybackIntent(RuntimeEnvironment.getApplication(),
                server.url() + "files/courses/" + course, course, 1, StorageUtils.getCacheDir().getAbsolutePath());
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        // Waits until the player exists or the activity is already finishing, as happens for an
        // unknown course.
        Host.waitFor(() -> a.player != null || a.isFinishing(), 5000);
        return a;
    }

    /** Lets the device clock run: the timers of the player tick in between. */
    static void play(long millis) throws Exception {
        // Steps in 100 ms slices, so play(2500) makes 25 steps. The 45 ms real sleep per step
        // gives other threads time, about 1.1 s of wall time for that call.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(45);
        }
    }

    static boolean drawn(android.graphics.Bitmap b) {
        // Samples every second pixel in each direction and stops at the first non-zero one; a null
        // bitmap counts as not drawn.
        for (int x = 0; b != null && x < b.getWidth(); x += 2) {
            for (int y = 0; y < b.getHeight(); y += 2) {
                if (b.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void playsTheServersCourseToTheEnd() throws Exception {
        PlaybackActivity a = open("course1");
        assertEquals(5, a.sections.size());
        play(2500);
        // State 1 is the one the play button returns to in the controls test, so the course is
        // playing after 2.5 s.
        assertEquals(1, a.player.getPlayState());
        assertNotNull("first page shown", a.touchView.getImageBitmap());
        assertTrue("pen stroke drawn", drawn(a.touchView.getPaintView().getCanvasBitmap()));
        boolean sent = false;
        // Every matching broadcast overwrites sent, so the last one with this action decides the
        // result.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.calnolix.apps.iemaker.courseproperty".equals(i.getAction())) {
                NormalProperty p = i.getParcelableExtra("courseProperty");
                // title must start with the server URL, and a missing user_id reads as 0 and fails
                // the check.
                sent = "course1".equals(p.name) && p.title.startsWith(server.url()) && i.getIntExtra("user_id", 0) == 1;
            }
        }
        assertTrue("history broadcast", sent);
        play(5500);
        VideoView video = Host.find(a.touchView, VideoView.class);
        assertNotNull("inserted video plays", video);
        // The test fires the prepared and completion listeners itself, with null players, to walk
        // the inserted video through its life.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        play(500);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Another 11 s of device time covers the rest of the course before the finish checks.
        play(11000);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void controlsPauseStepThroughSectionsAndSeekToASection() throws Exception {
        PlaybackActivity a = open("course2");
        play(300);
        View playButton = a.findViewById(Ids.play_btn);
        // The first click leaves state 2 and the second brings back state 1.
        playButton.performClick();
        assertEquals(2, a.player.getPlayState());
        playButton.performClick();
        assertEquals(1, a.player.getPlayState());
        String pages = server.url() + "files/courses/course2/Pdf/";
        a.findViewById(Ids.forward_btn).performClick();
        play(300);
        assertTrue("next section", a.seekBar.getProgress() >= 2000);
        assertTrue("its page", Host.sameImage(a.touchView.getImageBitmap(), pages + "pdf_page_2.jpg"));
        a.findViewById(Ids.rewind_btn).performClick();
        play(300);
        assertTrue("previous section", a.seekBar.getProgress() < 2000);
        assertTrue("its page", Host.sameImage(a.touchView.getImageBitmap(), pages + "pdf_page_1.jpg"));

        // a.seekBar is a container whose first child is the actual SeekBar; that child's listener
        // is driven directly here.
        SeekBar bar = (SeekBar) a.seekBar.getChildAt(0);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        assertEquals(2, a.player.getPlayState());
        bar.setProgress(3000);
        drag.onStopTrackingTouch(bar);
        // Released at 3000, the bar snaps back to the 2000 section mark, and playback then resumes
        // between 2000 and 3000.
        assertEquals("snapped to the section mark", 2000, bar.getProgress());
        play(300);
        assertEquals(1, a.player.getPlayState());
        assertTrue("plays from the section", a.seekBar.getProgress() >= 2000 && a.seekBar.getProgress() < 3000);

        a.findViewById(Ids.volume_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(Ids.volume_control).getVisibility());
        a.findViewById(Ids.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void unknownCourseSaysSoAndCloses() throws Exception {
        PlaybackActivity a = open("no_such_course");
        // Polls in 100 ms slices, at most 30 times or 3 s of device time, and stops early once the
        // activity finishes.
        for (int i = 0; i < 30 && !a.isFinishing(); i++) {
            play(100);
        }
        // The toast carries its own view, so its text is read from the msg TextView inside that
        // view.
        TextView msg = ShadowToast.getLatestToast().getView().findViewById(Ids.msg);
        assertEquals(a.getString(Strings.invalid_course), msg.getText().toString());
        assertTrue(a.isFinishing());
    }
}
