/*
 * Tests the video controllers on Robolectric's ShadowMediaPlayer. setUp installs a media-info
 * provider that records every data source opened. It gives each source 600000 ms of duration and a
 * completion event at 60000 ms. The course test drives TrialListenActivity for lesson 5021 through
 * a definition switch and a speed change. The list-item tests attach a ListVideoItemView to a bare
 * activity and call it directly.
 */
package com.lorlanex.android.playercontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.playercontroller.util.PrefUtils;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.activity.TrialListenActivity;

import base.IBaseVideoView;
import base.ListVideoPlayItem;
import base.VideoDefinition;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The player controllers: the course controller's definition and speed, the list item's end rule. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    private final StandInServer server = new StandInServer();
    /**
     * Sources in the order they were opened: index 0 is the first open and index 1 the one after a
     * definition switch.
     */
    private final List<DataSource> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server.startAndRedirect();
        // ten minutes of video whose stream breaks off at 1 minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            // Each source lasts 600000 ms, ten minutes, with no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            // The completion listener fires at 60 s, long before the 600 s duration, which
            // simulates a stream breaking off.
            info.scheduleEventAtOffset(60_000, (mp, smp) -> smp.invokeCompletionListener());
            return info;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View text(View root, String text) {
        // Returns the first TextView, depth first, whose text equals the given string exactly, or
        // null; the speed menu's "1.5X" is found this way.
        return Views.find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void theCourseControllerSwitchesDefinitionFromWhereItPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialListenActivity.class).putExtra("lid", 5021);
        Activity page = Robolectric.buildActivity(TrialListenActivity.class, intent).setup().get();
        IBaseVideoView video = page.findViewById(R.id.common_surface_videoView);
        Await.until("the lesson playing", video::isPlaying);
        // Normal definition is the default, so the first source opened is the _md file.
        assertEquals(DataSource.toDataSource("http://video.example/course/5021_md.mp4"), opened.get(0)); // normal by default
        // Thirty seconds of looper time move playback to about 30000 ms, the position the switch
        // must keep.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        page.findViewById(R.id.course_definition_button).performClick();
        View definitions = page.findViewById(R.id.course_definition_view);
        // The low option is hidden for this lesson, and normal is marked as the current choice.
        assertEquals(View.GONE, definitions.findViewById(R.id.course_horizontal_low_definition_view).getVisibility());
        assertTrue(definitions.findViewById(R.id.course_horizontal_normal_definition_view).isSelected());
        definitions.findViewById(R.id.course_horizontal_high_definition_view).performClick();
        // Choosing high stores definition 1 in the preferences before the new source plays.
        assertEquals(1, PrefUtils.getVideoDefinition(page));
        Await.until("the high definition playing", video::isPlaying);
        assertEquals(DataSource.toDataSource("http://video.example/course/5021_hd.mp4"), opened.get(1));
        // The high-definition source must resume within 1000 ms of the 30000 ms mark rather than
        // start over.
        assertTrue(Math.abs(video.getCurrentPosition() - 30_000) < 1_000);

        page.findViewById(R.id.course_speed_button).performClick();
        text(page.getWindow().getDecorView(), "1.5X").performClick();
        // A delta of 0 requires the rate to be exactly 1.5.
        assertEquals(1.5f, video.getCurrentPlayRate(), 0f);
    }

    @Test
    public void aListItemThatStopsEarlyReportsAnErrorAndOneAtItsEndACompletion() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The item is added to the content view so that it is attached to a window, as it would be
        // in a list.
        ListVideoItemView item = new ListVideoItemView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(item);
        List<String> events = new ArrayList<>();
        item.setVideoEventListener(new ListVideoItemView.VideoEventListener() {
            @Override
            public void onCompletion(ListVideoItemView view) {
                events.add("completion");
            }

            @Override
            public void onError(ListVideoItemView view) {
                events.add("error");
            }

            @Override
            public void onSurfaceDestroy(ListVideoItemView view) {
            }
        });
        ListVideoPlayItem live = new ListVideoPlayItem();
        live.setVideoDefinition(new VideoDefinition(3, "http://live.video.example/hls/9002.m3u8"));
        item.setPlayItem(live);

        item.playAt(0);
        // Waits until the item reports a position and has left preparation, meaning playback has
        // started.
        Await.until("the item playing", () -> item.getPlayPosition() >= 0 && !item.isPreparing());
        // Sixty-one seconds pass the 60 s break while the position is far from the 600 s end, so
        // the listener's first event is an error.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the stream breaks off at 1 minute
        assertEquals("error", events.get(0));

        // Seeking to 596000 ms puts playback past the 60 s break, and 5 s later it reaches the
        // 600000 ms end.
        item.playAt(596_000); // in playback still: seeks near the end and plays on
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The last event is checked because the earlier error is still in the list.
        assertEquals("completion", events.get(events.size() - 1));
    }

    @Test
    public void aListItemPlayedAgainFromTheStartStartsAtTheStart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListVideoItemView item = new ListVideoItemView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(item);
        ListVideoPlayItem live = new ListVideoPlayItem();
        live.setVideoDefinition(new VideoDefinition(3, "http://live.video.example/hls/9002.m3u8"));
        item.setPlayItem(live);

        item.playAt(30_000);
        Await.until("the item playing at 30 s", () -> item.getPlayPosition() >= 30_000 && !item.isPreparing());
        // Playback is stopped first, so the following playAt(0) is a fresh start from position 0,
        // not a resume.
        item.stopPlayback2();
        item.playAt(0);
        Await.until("the item playing again", () -> item.isPlaying() && !item.isPreparing());
        // The failure message shows the actual position.
        assertTrue(String.valueOf(item.getPlayPosition()), item.getPlayPosition() < 30_000);
    }
}
