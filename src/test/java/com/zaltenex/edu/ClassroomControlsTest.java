/*
 * Tests the classroom's controls under Robolectric: mic, raised hand, camera, courseware download,
 * connection failures and message resending. SuiteServer, ThunderServer and ClassRoomServer act as
 * the server side, granting and withdrawing permissions, starting and ending classes and
 * behaviours, and refusing or dropping connections. The test drives the app with EventBus events,
 * clicks and touch events, then polls components, dialogs and server records with Await.
 * shownDialog searches every shown dialog from newest to oldest for a matching view, so stacked
 * prompts can be told apart. Hands and Resends subscribe to the EventBus only in the tests that
 * read them, and are unregistered before the assertions.
 */
package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static com.zaltenex.edu.LiveClassroomTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.thunder.livesdk.ThunderServer;
import com.zaltenex.classroom.ClassRoomServer;
import com.zaltenex.edu.app.preview.PreviewView;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.courseware.message.DownloadCoursewareEvent;
import com.zaltenex.edu.component.handup.HandUpComponent;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.edu.component.message.message.ReSendMessageEvent;
import com.zaltenex.edu.component.handup.message.OnHandUpStateChangedEvent;
import com.zaltenex.edu.component.handup.message.SwitchHandUpEvent;
import com.zaltenex.edu.component.handup.model.HandUpState;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.module.miccontrol.message.SwitchMicEvent;
import com.zaltenex.edu.module.miccontrol.widget.CountdownView;
import com.zaltenex.liveclass.SuiteServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** The class's controls and prompts: mic, hand, camera, failures, courseware; the teacher's side played by the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomControlsTest {

    /**
     * ME is the user the tests act as; its string form, "10001", is what ThunderServer lists among
     * publishers. SPEAK is the permission code granted and withdrawn for speaking, much as
     * CameraComponent.PERMISSION_CAMERA is for the camera.
     */
    static final long ME = 10001;
    static final int SPEAK = 6;
    /**
     * The exact prompt text that shownDialog matches to find the camera question.
     */
    static final String OPEN_CAMERA = "是否要开启摄像头？";

    @Rule
    public final LiveRoom live = new LiveRoom();
    /**
     * Holds the activity each test entered, for its view lookups and finishing checks.
     */
    private EduActivity room;

    /** What the class posts of my hand. */
    public static class Hands {
        /**
         * States are kept in posting order. Registering before beginClass also captures the states
         * posted as the class and behaviour start.
         */
        final List<HandUpState> states = new ArrayList<>();

        public void onEvent(OnHandUpStateChangedEvent event) {
            states.add(event.getHandUpState());
        }
    }

    /** The showing dialog that holds a view {@code match} accepts, or null. */
    static Dialog shownDialog(Predicate<View> match) {
        // Walks from the newest dialog to the oldest, so the topmost match wins. A dialog that is
        // hidden, for example one covered by the countdown or the quit prompt, is skipped even if
        // it holds a match.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && Views.find(dialog.getWindow().getDecorView(), match) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Matches on characters only, so styled or spanned text still counts as equal.
     */
    static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /**
     * Fails with a NullPointerException if the dialog is null or has no view with this text.
     */
    static void click(Dialog dialog, String button) {
        Views.find(dialog.getWindow().getDecorView(), text(button)).performClick();
    }

    /** Runs the countdown's clock until the mic opens. */
    static void countDown(MicComponent mic) {
        // Each poll advances the main looper by 200 ms, so the countdown's delayed steps run.
        // Without this, the paused clock would never reach the end of the countdown.
        Await.until("my mic opened by the countdown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return mic.isMicOpen();
        });
    }

    @Test
    public void theTeacherLettingMeSpeakCountsDownAndOpensMyMicUntilTheTeacherTakesItBack() {
        room = live.enter();
        MicComponent mic = (MicComponent) Edu.INSTANCE.getComponent(ComponentType.Mic);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ME, SPEAK, true);
        // Once speaking is allowed during a class, a countdown dialog appears, and the mic stays
        // closed until the countdown ends.
        Await.until("the countdown", () -> shownDialog(v -> v instanceof CountdownView) != null);
        assertFalse(mic.isMicOpen());

        countDown(mic);
        assertNull("the countdown gone", shownDialog(v -> v instanceof CountdownView));
        // The server's record for ME under key 11 turns TRUE once the mic opens and FALSE once it
        // is taken back.
        assertEquals(Boolean.TRUE, SuiteServer.tailLight(ROOM, ME, 11));

        SuiteServer.setPermission(ROOM, ME, SPEAK, false);
        Await.until("the mic taken", () -> !mic.isSpeakable());
        assertFalse(mic.isMicOpen());
        // A withdrawal after speaking was allowed shows the disabled warning; compare the
        // end-of-class case below, which warns of nothing.
        assertNotNull(shownDialog(text("麦克风已被老师禁用")));
        assertEquals(Boolean.FALSE, SuiteServer.tailLight(ROOM, ME, 11));
    }

    @Test
    public void myHandGoesUpAndDownWhileTheTeacherAsksForHands() {
        room = live.enter();
        HandUpComponent hand = (HandUpComponent) Edu.INSTANCE.getComponent(ComponentType.HandUp);
        Hands hands = new Hands();
        EventBus.getDefault().register(hands);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.beginBehavior(ROOM, 1);
        EventBus.getDefault().post(new SwitchHandUpEvent());
        Await.until("my hand up on the server", hand::isHandUp);
        EventBus.getDefault().post(new SwitchHandUpEvent());
        Await.until("my hand down", () -> !hand.isHandUp());
        SuiteServer.endBehavior(ROOM, 1);
        Await.idle(100);
        EventBus.getDefault().unregister(hands);
        // Trace: Down as the class and behaviour 1 start, Up and Down from the two switches, then
        // Disable when the behaviour ends.
        assertEquals(Arrays.asList(HandUpState.Down, HandUpState.Up, HandUpState.Down, HandUpState.Disable),
                hands.states);
    }

    @Test
    public void holdingTheHandUpButtonRaisesMyHandUntilItIsLetGo() {
        room = live.enter();
        HandUpComponent hand = (HandUpComponent) Edu.INSTANCE.getComponent(ComponentType.HandUp);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.beginBehavior(ROOM, 1);
        // Switches to landscape, where the hand button must be visible.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        View button = room.findViewById(R.id.lc_action_btn_handup);
        assertTrue(button.isShown());
        // The arguments are downTime 0, eventTime 0, the action, x=1, y=1 and metaState 0.
        // Pressing raises the hand and shows the raised-hand indicator; releasing lowers it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Await.until("my hand up on the server", hand::isHandUp);
        assertTrue(room.findViewById(R.id.lc_action_btn_has_handup).isShown());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Await.until("my hand down", () -> !hand.isHandUp());
    }

    @Test
    public void theMicFollowsThePermissionAndTheClass() {
        room = live.enter();
        MicComponent mic = (MicComponent) Edu.INSTANCE.getComponent(ComponentType.Mic);
        SuiteServer.beginClass(ROOM, TEACHER);
        // Withdrawing a permission never granted shows no warning, and switching the mic then
        // leaves it closed.
        SuiteServer.setPermission(ROOM, ME, SPEAK, false);
        Await.idle(100);
        assertNull("no warning before speaking was allowed", shownDialog(text("麦克风已被老师禁用")));
        EventBus.getDefault().post(new SwitchMicEvent());
        assertFalse("no mic before speaking was allowed", mic.isMicOpen());

        SuiteServer.setPermission(ROOM, ME, SPEAK, true);
        countDown(mic);
        // The countdown opens the mic, so the first switch closes it while speaking stays allowed
        // and key 11 reads FALSE; the second switch reopens it.
        EventBus.getDefault().post(new SwitchMicEvent());
        assertFalse(mic.isMicOpen());
        assertTrue(mic.isSpeakable());
        assertEquals(Boolean.FALSE, SuiteServer.tailLight(ROOM, ME, 11));
        EventBus.getDefault().post(new SwitchMicEvent());
        assertTrue(mic.isMicOpen());

        // Ending the class takes speaking away silently, unlike the teacher's withdrawal.
        SuiteServer.endClass(ROOM);
        Await.until("the mic taken at the class's end", () -> !mic.isSpeakable());
        assertFalse(mic.isMicOpen());
        assertNull("the end of the class warns of nothing", shownDialog(text("麦克风已被老师禁用")));
    }

    @Test
    public void aRaisedHandCountsOnlyInTheClassWhileTheTeacherAsksForHands() {
        room = live.enter();
        HandUpComponent hand = (HandUpComponent) Edu.INSTANCE.getComponent(ComponentType.HandUp);
        Hands hands = new Hands();
        EventBus.getDefault().register(hands);
        SuiteServer.beginClass(ROOM, TEACHER);
        // Behaviour 2 takes no hands: the switch does not raise the hand while it runs.
        SuiteServer.beginBehavior(ROOM, 2);
        EventBus.getDefault().post(new SwitchHandUpEvent());
        Await.idle(100);
        assertFalse("another behaviour takes no hands", hand.isHandUp());

        // Starting behaviour 1 counts the hand asked for earlier without a new switch.
        SuiteServer.beginBehavior(ROOM, 1);
        Await.until("my raised hand counted", hand::isHandUp);
        SuiteServer.endClass(ROOM);
        SuiteServer.beginClass(ROOM, TEACHER);
        Await.idle(100);
        EventBus.getDefault().unregister(hands);
        // Trace: Up when behaviour 1 counts the hand, Disable at the class's end, Down when the
        // next class begins.
        assertEquals("the hand raised in the last class is down in the next",
                Arrays.asList(HandUpState.Up, HandUpState.Disable, HandUpState.Down), hands.states);
    }

    @Test
    public void theTeacherAllowingMyCameraAsksFirstThenShowsMyPreviewUntilItIsWithdrawn() {
        room = live.enter();
        PreviewView preview = LiveClassroomTest.app(room, PreviewView.class);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the question", () -> shownDialog(text(OPEN_CAMERA)) != null);
        // Answering yes starts the preview and publishes ME on the media server; withdrawing the
        // permission undoes both.
        click(shownDialog(text(OPEN_CAMERA)), "是");
        Await.until("my preview on the media server", () -> preview.isShowing()
                && ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));

        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, false);
        Await.until("my preview gone", () -> !preview.isShowing()
                && !ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));
    }

    @Test
    public void myCameraClosedThenOpenedAgainAfterATurnIsOnTheMediaServerAgain() {
        room = live.enter();
        View camera = room.findViewById(R.id.lc_p_control_bar_camera);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the question", () -> shownDialog(text(OPEN_CAMERA)) != null);
        click(shownDialog(text(OPEN_CAMERA)), "是");
        Await.until("my camera on", () -> ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));
        camera.performClick();
        Await.until("my camera off", () -> !ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));

        // Going to landscape and back to portrait keeps the same control-bar view, so the
        // reference taken before the turn still reopens the camera.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        room.findViewById(R.id.lc_action_btn_portrait).performClick();
        camera.performClick();
        Await.until("my camera on again", () -> ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));
    }

    @Test
    public void noLeavesMyCameraClosedAndAWithdrawalTakesTheQuestionAway() {
        room = live.enter();
        PreviewView preview = LiveClassroomTest.app(room, PreviewView.class);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the question", () -> shownDialog(text(OPEN_CAMERA)) != null);
        // Answering no leaves the preview hidden. A withdrawal followed by a new grant asks again,
        // and a later withdrawal removes the open question.
        click(shownDialog(text(OPEN_CAMERA)), "否");
        Await.idle(100);
        assertFalse(preview.isShowing());

        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, false);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("asked again", () -> shownDialog(text(OPEN_CAMERA)) != null);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, false);
        Await.until("the question gone", () -> shownDialog(text(OPEN_CAMERA)) == null);
        assertFalse(preview.isShowing());
    }

    @Test
    public void theMicCountdownGoesBeforeTheCameraQuestionAndLeavingBeforeBoth() {
        room = live.enter();
        MicComponent mic = (MicComponent) Edu.INSTANCE.getComponent(ComponentType.Mic);
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the question", () -> shownDialog(text(OPEN_CAMERA)) != null);
        Dialog question = shownDialog(text(OPEN_CAMERA));

        // The countdown takes priority: it appears and the camera question is hidden.
        SuiteServer.setPermission(ROOM, ME, SPEAK, true);
        Await.until("the countdown over the question", () -> shownDialog(v -> v instanceof CountdownView) != null
                && !question.isShowing());
        Dialog countdown = shownDialog(v -> v instanceof CountdownView);
        // The quit prompt hides both the countdown and the question. Cancelling restores only the
        // countdown; the question returns once the countdown has opened the mic.
        room.onBackPressed();
        Dialog quit = shownDialog(text("确定要退出课堂吗？"));
        assertNotNull(quit);
        assertFalse(countdown.isShowing() || question.isShowing());

        click(quit, "取消");
        assertTrue("the countdown back", countdown.isShowing());
        assertFalse(question.isShowing());
        countDown(mic);
        assertTrue("the question back after the countdown", question.isShowing());
    }

    /**
     * Collects request URIs by id from 0 until it has as many as were enqueued, so it relies on
     * the download shadow numbering requests from 0 with no gaps.
     */
    static List<Uri> downloads() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        List<Uri> uris = new ArrayList<>();
        for (long id = 0; uris.size() < downloads.getRequestCount(); id++) {
            uris.add(shadowOf(downloads.getRequest(id)).getUri());
        }
        return uris;
    }

    @Test
    public void theLessonsCoursewareIsOfferedAndGoesToTheDownloads() {
        room = live.enter();
        CoursewareComponent courseware = (CoursewareComponent) Edu.INSTANCE.getComponent(ComponentType.Courseware);
        Await.until("the courseware offered", courseware::isDownloadVisible);
        EventBus.getDefault().post(new DownloadCoursewareEvent());
        // One download request is enqueued, for the lesson's PDF.
        assertEquals(Arrays.asList(Uri.parse("https://live-api.example/courseware/7001.pdf")), downloads());
    }

    @Test
    public void aLessonWithoutCoursewareOffersNoDownload() {
        // Removes the first courseware record from the server's store before entering, so the
        // lesson loads with none. The 300 idle gives the lookup time to finish before the check.
        live.server.getStore().collection("live_coursewares").remove(0);
        room = live.enter();
        Await.idle(300);
        assertFalse(((CoursewareComponent) Edu.INSTANCE.getComponent(ComponentType.Courseware)).isDownloadVisible());
        EventBus.getDefault().post(new DownloadCoursewareEvent());
        assertTrue(downloads().isEmpty());
    }

    /** What the class posts to send a message again. */
    public static class Resends {
        /**
         * Keeps the check event that each resend carries, so the test can compare by identity
         * which prompt was confirmed.
         */
        final List<CheckReSendMessageEvent> asked = new ArrayList<>();

        public void onEvent(ReSendMessageEvent event) {
            asked.add(event.getCheckEvent());
        }
    }

    @Test
    public void theMediaServerRefusingMeSaysWhyAndTheClassCloses() {
        room = live.enter();
        ThunderServer.refuseAuth(String.valueOf(ROOM), 403);
        // The refusal code is shown in the failure text, and confirming finishes the activity.
        Await.until("the failure shown", () -> shownDialog(text("业务鉴权失败(403)")) != null);
        click(shownDialog(text("业务鉴权失败(403)")), "确定");
        Await.until("the room closed", room::isFinishing);
        // The finished activity is not kept; null is passed to live.keep.
        room = live.keep(null);
    }

    @Test
    public void aRefusedClassControlLoginIsTriedAgainOnRetry() {
        SuiteServer.refuseLogins(ROOM, true);
        room = live.enter();
        String retry = "连接课堂失败，是否重试1？";
        Await.until("the retry offered", () -> shownDialog(text(retry)) != null);
        // Until the class-control login succeeds, the server has no record for ME under key 10.
        assertNull(SuiteServer.tailLight(ROOM, ME, 10));

        SuiteServer.refuseLogins(ROOM, false);
        // Logins are accepted again before retrying, so the retry must make a new login attempt
        // rather than reuse the refused one.
        click(shownDialog(text(retry)), "重试");
        Await.until("logged in to the class control", () -> SuiteServer.tailLight(ROOM, ME, 10) != null);
    }

    @Test
    public void aBrokenConnectionOffersToEnterAgain() {
        room = live.enter();
        ClassRoomServer.dropConnection(ROOM, "sample-passport-10001");
        String again = "当前网络不稳定，连接已断开。是否尝试重新进入直播？";
        Await.until("the offer", () -> shownDialog(text(again)) != null);
        // After the drop the room counts no users; confirming the offer rejoins without finishing
        // the activity.
        assertEquals(0, ClassRoomServer.userCount(ROOM));
        click(shownDialog(text(again)), "确定");
        Await.until("in the room again", () -> ClassRoomServer.userCount(ROOM) == 1);
        assertFalse(room.isFinishing());
    }

    @Test
    public void aFailedMessageIsSentAgainOnlyWhenConfirmed() {
        room = live.enter();
        Resends resends = new Resends();
        EventBus.getDefault().register(resends);
        CheckReSendMessageEvent cancelled = new CheckReSendMessageEvent(null);
        EventBus.getDefault().post(cancelled);
        // No wait separates each post from its lookup, so the prompt must be shown while the post
        // is being handled. Cancelling sends nothing, so only the confirmed event comes back in a
        // resend.
        click(shownDialog(text("重新发送消息？")), "取消");
        CheckReSendMessageEvent confirmed = new CheckReSendMessageEvent(null);
        EventBus.getDefault().post(confirmed);
        click(shownDialog(text("重新发送消息？")), "确定");
        EventBus.getDefault().unregister(resends);
        assertEquals(Arrays.asList(confirmed), resends.asked);
    }
}
