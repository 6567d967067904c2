/*
 * Plays VideoPlayerActivity with Robolectric's media shadow, where the two addresses registered in
 * setUp each last 600 seconds. One test opens lesson 9001 by its id and checks four things: its
 * stream plays, a tap shows the control bars, a drag of a quarter of the screen width seeks a
 * quarter of the video, and later taps more than 800 ms apart hide and show the bars again. The
 * other test opens a file by path with type 1, plays it to its end, and restarts it with the play
 * button. touch builds every gesture step as a fresh MotionEvent sent to the activity.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The full-screen player: a lesson's stream or a file, the bars a tap toggles, a drag that seeks. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
        // only the lesson's HLS address (from its live address) and the file exist
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://hls.video.example/hls/9001_720.m3u8"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/course/5011_hd.mp4"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void touch(VideoPlayerActivity page, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, y is fixed at 200 and the meta
        // state is 0, so only the action and x differ between calls.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
    }

    @Test
    public void aLessonsStreamPlaysTapsToggleTheBarsAndADragSeeks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("lesson_id", "9001").putExtra("lesson_name", "冲刺第一课");
        VideoPlayerActivity page = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = page.findViewById(R.id.vv_videoview);
        Await.until("the lesson playing", video::isPlaying);
        assertEquals("冲刺第一课", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        View bars = page.findViewById(R.id.rl_container);
        // The bars start hidden, and a down followed by an up at the same x counts as one tap that
        // shows them.
        assertEquals(View.GONE, bars.getVisibility());
        touch(page, MotionEvent.ACTION_DOWN, 100);
        touch(page, MotionEvent.ACTION_UP, 100);
        assertEquals(View.VISIBLE, bars.getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int width = page.getWindowManager().getDefaultDisplay().getWidth();
        // The drag starts at x 10 and moves by width / 4, so it covers a quarter of the screen
        // width.
        touch(page, MotionEvent.ACTION_DOWN, 10);
        touch(page, MotionEvent.ACTION_MOVE, 10 + width / 4f); // a quarter of the screen: a quarter of the video
        touch(page, MotionEvent.ACTION_UP, 10 + width / 4f);
        // A quarter of 600 000 ms is 150 000 ms. Adding the second idled before the drag gives
        // about 151 000 ms, and the check allows 1 000 ms either side.
        Await.until("the seek", () -> Math.abs(video.getCurrentPosition() - 1_000 - 150_000) < 1_000);

        Await.idle(800); // taps closer together count as one
        touch(page, MotionEvent.ACTION_DOWN, 100); // a second tap slides the bars out and they stay out
        touch(page, MotionEvent.ACTION_UP, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second of idling passes before the bars are expected to read GONE.
        assertEquals(View.GONE, bars.getVisibility());
        Await.idle(800);
        touch(page, MotionEvent.ACTION_DOWN, 100); // a third shows them again
        touch(page, MotionEvent.ACTION_UP, 100);
        assertEquals(View.VISIBLE, bars.getVisibility());
    }

    @Test
    public void aVideoFilePlaysAsItIs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("type", 1).putExtra("video_path", "http://video.example/course/5011_hd.mp4");
        VideoPlayerActivity page = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = page.findViewById(R.id.vv_videoview);
        Await.until("the file playing", video::isPlaying);

        // Seeking to 599 000 ms leaves one second of video. Each poll idles the main looper for
        // one second, so playback reaches its 600 000 ms end and stops.
        video.seekTo(599_000);
        Await.until("the end", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !video.isPlaying();
        });
        page.findViewById(R.id.iv_play).performClick(); // the first press plays it again
        assertTrue(video.isPlaying());
    }
}
