package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static com.zaltenex.edu.LiveClassroomTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.thunder.livesdk.ThunderServer;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.whiteboard.WhiteboardView;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.setting.SettingComponent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.module.danmaku.message.ChangeDanmakuEnableEvent;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.module.videoquality.message.ChangeVideoQualityEvent;
import com.zaltenex.edu.module.videoquality.message.OnVideoQualityChangeEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.liveclass.SuiteServer;
import com.zaltenex.whiteboard.WhiteboardServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The room's controls: side panel, portrait views, gesture, signal, quality and settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomControlsTest {

    @Rule
    public final LiveRoom live = new LiveRoom();
    /**
     * Set from live.enter() at the start of each test. drag() dispatches to it, so the room must
     * be entered first.
     */
    private EduActivity room;

    /**
     * Posts the same message the room reacts to, so the layout changes without a real rotation.
     */
    private static void turn(ScreenOrientation orientation) {
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(orientation));
    }

    @Test
    public void theSidePanelOfLandscapeHidesAndComesBackAndThePortraitViewsFollowTheScreen() {
        room = live.enter();
        View portraitPage = room.findViewById(R.id.lc_edu_portrait_page);
        View portraitBar = room.findViewById(R.id.lc_edu_portrait_bar);
        // The side panel is the parent of its hide button. It is hidden by shifting it right by
        // its own width, so a translationX of lc_landscape_side_width means out of view and 0
        // means shown.
        View side = (View) room.findViewById(R.id.lc_l_btn_hide_side).getParent();
        View showSide = room.findViewById(R.id.lc_edu_show_side);
        int sideWidth = room.getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width);
        assertTrue(portraitPage.getVisibility() == View.VISIBLE && portraitBar.getVisibility() == View.VISIBLE);
        assertEquals("no side panel in portrait", sideWidth, side.getTranslationX(), 0f);

        // Landscape only has a small app for the panel if the class has begun, the teacher's video
        // is out and the whiteboard is in use. The await waits until both views show.
        SuiteServer.beginClass(ROOM, TEACHER);
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        WhiteboardServer.open(ROOM, TEACHER);
        SuiteServer.useApp(ROOM, AppId.WHITEBOARD);
        WhiteboardView whiteboard = LiveClassroomTest.app(room, WhiteboardView.class);
        Await.until("the whiteboard and the teacher", () -> whiteboard.isShowing()
                && LiveClassroomTest.app(room, com.zaltenex.edu.app.camera.view.TeacherCameraView.class).isShowing());
        turn(ScreenOrientation.Landscape);
        assertEquals(View.GONE, portraitPage.getVisibility());
        assertEquals(View.GONE, portraitBar.getVisibility());
        assertEquals("the side panel shows the small app", 0f, side.getTranslationX(), 0f);
        assertEquals(View.GONE, showSide.getVisibility());

        // Hiding slides the panel out by its width and brings up the show-side button. Tapping
        // that button reverses both.
        room.findViewById(R.id.lc_l_btn_hide_side).performClick();
        assertEquals(sideWidth, side.getTranslationX(), 0f);
        assertEquals(View.VISIBLE, showSide.getVisibility());

        showSide.performClick();
        assertEquals(0f, side.getTranslationX(), 0f);
        assertEquals(View.GONE, showSide.getVisibility());

        // Back in portrait the panel is pushed out again, although it was last shown.
        turn(ScreenOrientation.Portrait);
        assertEquals(sideWidth, side.getTranslationX(), 0f);
        assertEquals(View.VISIBLE, portraitPage.getVisibility());
    }

    /**
     * One vertical swipe at a fixed x: down at fromY, a move to toY 50 ms later and up at 100 ms.
     * All three go to the activity, so its gesture handling sees a single drag.
     */
    private void drag(float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void aDragOnTheLandscapeScreenSetsTheBrightnessOnTheLeftAndTheVolumeOnTheRight() {
        room = live.enter();
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(10, ViewLayout.screenShortSide - 10, 10);
        assertEquals("no gesture in portrait", volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        turn(ScreenOrientation.Landscape);
        // In landscape the short side is the height. Going from top*3/4 to top/4 near the left
        // edge is an upward drag over half the height, and it shows the seek-bar dialog with the
        // brightness title.
        float top = ViewLayout.screenShortSide;
        drag(10, top * 3 / 4, top / 4);
        float brightness = room.getWindow().getAttributes().screenBrightness;
        Dialog seekBar = ShadowDialog.getLatestDialog();
        assertTrue(seekBar.isShowing());
        assertEquals("亮度", ((TextView) seekBar.findViewById(R.id.lc_seek_bar_title)).getText().toString());
        // A drag down from mid-height to the bottom must leave the window brightness below the
        // value read after the first drag.
        drag(10, top / 2, top);
        assertTrue("dragging down darkens", room.getWindow().getAttributes().screenBrightness < brightness);

        // Starting from volume 0, a full-height drag near the right edge must reach the stream's
        // maximum. The same dialog is reused with the volume title.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(ViewLayout.screenLongSide - 10, top, 0);
        assertEquals("a drag across the screen gives the full volume",
                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("音量", ((TextView) seekBar.findViewById(R.id.lc_seek_bar_title)).getText().toString());
        // Advancing the main looper by one second lets the delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the bar goes a second after the finger", seekBar.isShowing());
    }

    @Test
    public void aBadNetworkShowsItsWarningUntilTheSignalIsGoodAgain() {
        room = live.enter();
        SignalComponent signal = (SignalComponent) Edu.INSTANCE.getComponent(ComponentType.Signal);
        // Reports are sent for user 20002 and for the signed-in 10001. The test waits on the
        // Signal component's level because the update arrives asynchronously.
        ThunderServer.networkQuality(String.valueOf(ROOM), "20002", 6, 6);
        ThunderServer.networkQuality(String.valueOf(ROOM), "10001", 1, 4);
        Await.until("the bad signal", () -> signal.getSignalLevel() == SignalLevel.Bad);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        TextView title = warning.findViewById(R.id.lc_dlg_common_title);
        assertEquals("网络状况", title.getText().toString());

        // A better report for the student brings the level to Good and dismisses the warning. A
        // later 0, 0 report must leave Good in place after a short idle.
        ThunderServer.networkQuality(String.valueOf(ROOM), "10001", 2, 1);
        Await.until("a good signal", () -> signal.getSignalLevel() == SignalLevel.Good);
        assertFalse(warning.isShowing());
        ThunderServer.networkQuality(String.valueOf(ROOM), "10001", 0, 0);
        Await.idle(50);
        assertEquals("an unknown quality changes nothing", SignalLevel.Good, signal.getSignalLevel());
    }

    /**
     * Records the level of each OnVideoQualityChangeEvent. It is public with an onEvent method,
     * the form this EventBus registers.
     */
    public static class QualityChanges {
        final List<QualityLevel> levels = new ArrayList<>();

        public void onEvent(OnVideoQualityChangeEvent event) {
            levels.add(event.getLevel());
        }
    }

    @Test
    public void theQualityAndTheDanmakuKeepWhatTheStudentPicked() {
        room = live.enter();
        QualityComponent quality = (QualityComponent) Edu.INSTANCE.getComponent(ComponentType.Quality);
        SettingComponent setting = (SettingComponent) Edu.INSTANCE.getComponent(ComponentType.Setting);
        // The defaults on entry are original quality and danmaku on.
        assertEquals(QualityLevel.Origin, quality.getQualityLevel());
        assertTrue(setting.getDanmakuState());
        QualityChanges changes = new QualityChanges();
        EventBus.getDefault().register(changes);
        // Posting High twice must announce one change, so the list ends as [High]. The check
        // relies on delivery happening during post, before unregister.
        EventBus.getDefault().post(new ChangeVideoQualityEvent(QualityLevel.High));
        EventBus.getDefault().post(new ChangeVideoQualityEvent(QualityLevel.High));
        EventBus.getDefault().post(new ChangeDanmakuEnableEvent(false));
        EventBus.getDefault().unregister(changes);
        assertEquals("a level picked again is no change", List.of(QualityLevel.High), changes.levels);
        assertEquals(QualityLevel.High, quality.getQualityLevel());
        assertFalse(setting.getDanmakuState());
    }
}
