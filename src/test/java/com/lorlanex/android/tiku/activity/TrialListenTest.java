/*
 * Plays trial lessons of course 502 in TrialListenActivity against the local server. Every media
 * source gets the same fake stream from setUp. The play-through test checks that an early
 * completion shows the error view, and that tapping it resumes playback which, seeked near the
 * end, reaches the completed view. The other tests check that the one-time video guide is recorded
 * as shown only after its first second on screen, and that a lesson that is no trial shows an
 * error page that retries.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.storage.sp.PrefStore;

import base.IBaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** A trial lesson in the course controller: its guide, the end of the lesson and the error views. */
@RunWith(RobolectricTestRunner.class)
public class TrialListenTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
        // ten minutes of video whose stream breaks off at 2 minutes, unless the lesson is seeked past that
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The MediaInfo gives a duration of 600 000 ms and no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            // Calling the completion listener at position 120 000 ms leaves 480 000 ms of the
            // stated duration unplayed, the 8 minutes the test counts as cut off.
            info.scheduleEventAtOffset(120_000, (mp, smp) -> smp.invokeCompletionListener());
            return info;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens lesson lessonId of course 502 and runs create through resume. The tests pass 5021 for
     * a lesson that plays and 5011 for one that shows the error page.
     */
    private static TrialListenActivity open(int lessonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialListenActivity.class)
                .putExtra("cid", 502).putExtra("lid", lessonId).putExtra("name", "试听");
        return Robolectric.buildActivity(TrialListenActivity.class, intent).setup().get();
    }

    @Test
    public void aTrialLessonPlaysToItsEndAndAStreamThatBreaksOffShowsTheErrorView() {
        TrialListenActivity page = open(5021);
        IBaseVideoView video = page.mediaController.getCommonVideoView();
        Await.until("the lesson playing", video::isPlaying);
        assertEquals("第一讲 基础护理学", ((TextView) page.findViewById(R.id.common_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.course_cover_view).getVisibility());
        assertEquals("暂停", ((TextView) page.findViewById(R.id.common_play)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the one-time guide
        // One second on screen is enough for the guide to be stored as shown in PrefStore.
        assertTrue(PrefStore.getInstance().isVideoGuideShown());

        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS); // the stream breaks off 8 minutes early
        assertEquals(View.VISIBLE, page.findViewById(R.id.course_play_error_view).getVisibility());

        page.findViewById(R.id.course_play_error_view).performClick(); // again, from where it stopped
        Await.until("the lesson playing again", video::isPlaying);
        // Seeking to 590 000 ms passes the break at 120 000 ms. The next 15 seconds of idling then
        // run past the 600 000 ms end, so the completed view replaces the error view.
        video.seekTo(590_000);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.course_play_completed_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.course_play_error_view).getVisibility());
    }

    @Test
    public void aPageLeftWithinItsFirstSecondKeepsTheGuideForNextTime() {
        TrialListenActivity page = open(5021);
        page.onBackPressed(); // before the guide's second has passed
        // Two seconds pass after leaving, more than the guide's one second, and the flag must
        // still be unset.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse("the guide is kept for the next visit", PrefStore.getInstance().isVideoGuideShown());
    }

    @Test
    public void aLessonThatIsNoTrialShowsTheErrorPageWhichRetries() {
        TrialListenActivity page = open(5011);
        View error = page.findViewById(R.id.loading_data_failed_view);
        Await.until("the error page", error::isShown);
        // While the error page shows, the content container is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.fl_container).getVisibility());
        View retry = error.findViewById(R.id.rl_no_data); // the icon and tip a user taps
        retry.performClick();
        // Right after the tap, the progress bar shows that a new request is under way. The retry
        // view comes back when that request fails too.
        assertTrue("asked again", error.findViewById(R.id.loading_progress_bar).isShown());
        Await.until("the error page again", retry::isShown);
    }
}
