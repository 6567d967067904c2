/*
 * Exercises the live classroom end to end under Robolectric. Tests enter EduActivity through the
 * LiveRoom rule or the static helpers here. They then drive the class from the server side
 * (SuiteServer, ClassRoomServer, ThunderServer, WhiteboardServer, AgoraServer) and wait with
 * Await.until for the activity, its app views and the Edu singleton's services to catch up. The
 * field room holds the activity under test. An activity that a test builds itself is registered
 * with live.keep, and null is handed in once it has finished. App views are looked up by class
 * under the lc_liveclass_root view through app().
 */
package com.zaltenex.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.thunder.livesdk.ThunderServer;
import com.thunder.livesdk.video.ThunderPlayerView;
import com.zaltenex.classroom.ClassRoomServer;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.camera.message.OnUserAudioVolumeEvent;
import com.zaltenex.edu.app.camera.view.CameraView;
import com.zaltenex.edu.app.camera.view.TeacherCameraView;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.course.CourseView;
import com.zaltenex.edu.app.deskshare.DeskShareView;
import com.zaltenex.edu.app.preview.PreviewView;
import com.zaltenex.edu.app.whiteboard.WhiteboardView;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.module.activity.message.ReenterClassEvent;
import com.zaltenex.edu.module.camcontrol.message.ShowPreviewEvent;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.liveclass.SuiteServer;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveDetailActivity;
import com.zaltenex.whiteboard.WhiteboardServer;

import de.greenrobot.event.EventBus;
import io.agora.rtc.AgoraServer;

import com.lorlanex.android.service.AppRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The live classroom: entered from the program, with the class's servers played by their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassroomTest {

    /**
     * ROOM is the room id passed at entry and used in every server call; TEACHER is the uid that
     * begins classes and publishes the teacher's video. Both are imported by the other live tests.
     */
    static final long ROOM = 6001;
    static final long TEACHER = 900001;

    @Rule
    public final LiveRoom live = new LiveRoom();
    /**
     * Set by each test that enters a room, either from live.enter() or through live.keep for an
     * activity the test built itself.
     */
    private EduActivity room;

    /** Enters the live lesson 3001 of the stand-in data as the app does. */
    static EduActivity enter() {
        // Builds the launch intent the same way the app's live proxy does, from the lesson's ids,
        // name and ROOM, so the activity reads the same extras.
        Intent intent = LiveActivityProxy.createLiveIntent(RuntimeEnvironment.getApplication(),
                new LiveParams(8001, 8101, 7001, "药学专业知识（一）", ROOM));
        EduActivity room = Robolectric.buildActivity(EduActivity.class, intent).setup().get();
        // setup() returns before the classroom has logged in. Rendering being enabled on the media
        // service is the sign the room is ready, and callers act on the room only after this.
        Await.until("the classroom entered", () -> Edu.INSTANCE.getMediaService().isRenderEnabled());
        return room;
    }

    /** What the class posts of the volumes it hears. */
    public static class Volumes {
        /**
         * One map per volume event, keyed by uid with the heard level, kept in arrival order.
         */
        final List<Map<Long, Integer>> heard = new ArrayList<>();

        /**
         * EventBus calls this by its onEvent name while the instance is registered, so nothing is
         * recorded before register or after unregister.
         */
        public void onEvent(OnUserAudioVolumeEvent event) {
            heard.add(event.getUsers());
        }
    }

    /**
     * Finds the first view of the class under the classroom root. When Views.find gives null,
     * Class.cast passes the null through, so callers get null rather than an exception.
     */
    static <T extends View> T app(EduActivity room, Class<T> type) {
        return type.cast(Views.find(room.findViewById(R.id.lc_liveclass_root), type::isInstance));
    }

    /** Taps 进入直播 on the home feed's live lesson; returns what it starts. */
    static Intent enterFromTheHomeFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFeedTest.pickExam(home, 0, 0);
        RecyclerView feed = home.findViewById(R.id.recycleView);
        // Each pass scrolls to every item of view type 6 so the RecyclerView binds it. A btn_book
        // only exists once its item is bound, and a GoodsLiveDetailBean tag marks a bound live
        // lesson.
        Await.until("the live lessons", () -> {
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
                if (feed.getAdapter().getItemViewType(i) == 6) {
                    feed.scrollToPosition(i);
                }
            }
            return Views.find(feed, v -> v.getId() == R.id.btn_book && v.getTag() instanceof GoodsLiveDetailBean) != null;
        });
        // Clicks the first btn_book in the window. The activity it starts is read back from the
        // home activity's shadow.
        Views.find(home.getWindow().getDecorView(), v -> v.getId() == R.id.btn_book).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aLiveLessonOnTheHomeFeedOpensItsRoomWithTheCoursePage() {
        Intent opened = enterFromTheHomeFeed();
        assertEquals(EduActivity.class.getName(), opened.getComponent().getClassName());
        // The launcher travels serialized under KEY_LAUNCHER. These checks tie it to the lesson's
        // ids and to the signed-in user's passport as the token.
        EduLauncher launcher = (EduLauncher) opened.getSerializableExtra(EduActivity.KEY_LAUNCHER);
        assertEquals(8001, launcher.getSid());
        assertEquals(8101, launcher.getSsid());
        assertEquals(6001, launcher.getRoomId());
        assertEquals("sample-passport-10001", launcher.getToken());

        room = live.keep(Robolectric.buildActivity(EduActivity.class, opened).setup().get());
        // One user on the classroom server means the login with that token went through.
        Await.until("the classroom login", () -> ClassRoomServer.userCount(ROOM) == 1);
        CourseView course = app(room, CourseView.class);
        assertTrue(course.isShowing());
        assertEquals(AppSlot.Main, course.getAppSlot());
        // The course page is the WebView inside CourseView. Before the class begins its URL
        // carries classstate=0; after the class ends the desktop test expects classstate=2.
        String page = shadowOf((WebView) Views.find(course, v -> v instanceof WebView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://live-api.example/live/state?") && page.contains("classstate=0"));
    }

    @Test
    public void aSignedOutUserTappingEnterIsRefusedByTheClassroomAndAskedToSignIn() {
        // Logging out before the activity is built leaves the room without a passport for its
        // login.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        room = live.keep(Robolectric.buildActivity(EduActivity.class, enterFromTheHomeFeed()).setup().get());
        Await.until("the room closed", room::isFinishing);
        assertEquals(AppRouter.ACTION_LOGIN, shadowOf(room).getNextStartedActivity().getAction());
        assertEquals(0, ClassRoomServer.userCount(ROOM));
        // The room has finished, so the rule is given null in its place.
        room = live.keep(null);
    }

    @Test
    public void theLiveDetailPageEntersTheRoomOfItsLesson() {
        // The detail page is started for id 3001. The launcher its enter button builds must carry
        // lesson id 7001 and room 6001.
        GoodsLiveDetailActivity.start(RuntimeEnvironment.getApplication(), 3001);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoodsLiveDetailActivity page = Robolectric.buildActivity(GoodsLiveDetailActivity.class, detail).setup().get();
        TextView enter = page.findViewById(R.id.btn_live_action);
        // The button becomes enabled and labelled only once the lesson has loaded, so the click
        // waits for both.
        Await.until("the lesson", () -> enter.isEnabled() && enter.getText().length() > 0);
        enter.performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(EduActivity.class.getName(), opened.getComponent().getClassName());
        EduLauncher launcher = (EduLauncher) opened.getSerializableExtra(EduActivity.KEY_LAUNCHER);
        assertEquals(7001, launcher.getLiveLessonId());
        assertEquals(7001, launcher.getLessonId());
        assertEquals(6001, launcher.getRoomId());
    }

    @Test
    public void theTeacherBeginningTheClassBringsTheTeacherVideoAndTheWhiteboard() {
        room = live.enter();
        TeacherCameraView teacher = app(room, TeacherCameraView.class);
        WhiteboardView whiteboard = app(room, WhiteboardView.class);
        // The teacher camera view exists before the class begins but is not showing.
        assertFalse(teacher.isShowing());

        // The teacher's video is published before beginClass. The wait needs both the view showing
        // and the media service rendering that uid.
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        SuiteServer.beginClass(ROOM, TEACHER);
        Await.until("the teacher's video", () -> teacher.isShowing()
                && Edu.INSTANCE.getMediaService().isVideoRendering(TEACHER));
        assertFalse("the course page goes", app(room, CourseView.class).isShowing());
        assertEquals(AppSlot.Main, teacher.getAppSlot());

        WhiteboardServer.open(ROOM, TEACHER);
        WhiteboardServer.goFrame(ROOM, WhiteboardServer.addFrame(ROOM, 1));
        SuiteServer.useApp(ROOM, AppId.WHITEBOARD);
        Await.until("the whiteboard on the main stage", () -> whiteboard.isShowing()
                && whiteboard.getAppSlot() == AppSlot.Main);
        // Once the whiteboard takes the Main slot, the teacher camera moves to the Small one.
        assertEquals(AppSlot.Small, teacher.getAppSlot());

        // a video page of the board gives the main stage to the teacher, a plain page takes it back
        WhiteboardServer.goFrame(ROOM, WhiteboardServer.addFrame(ROOM, 5));
        Await.until("the teacher on the main stage", () -> teacher.getAppSlot() == AppSlot.Main);
        WhiteboardServer.goFrame(ROOM, WhiteboardServer.addFrame(ROOM, 1));
        Await.until("the whiteboard back", () -> whiteboard.getAppSlot() == AppSlot.Main);
    }

    @Test
    public void aStudentEnteringAfterTheClassBeganSeesTheTeacher() {
        // Unlike the test above, the class is begun and the video published before entry, so the
        // room must learn both from its state at login.
        SuiteServer.beginClass(ROOM, TEACHER);
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        room = live.enter();
        TeacherCameraView teacher = app(room, TeacherCameraView.class);
        Await.until("the teacher's video", teacher::isShowing);
        // The course service holds the teacher's uid taken from the running class.
        assertEquals(TEACHER, Edu.INSTANCE.getCourseService().getTeacherUid());
        assertFalse(app(room, CourseView.class).isShowing());
    }

    @Test
    public void anotherStudentOnStageShowsWithTheirNameAndGivesWayToTheNext() {
        // Both students are on the classroom server before entry, so their names can be shown when
        // their video arrives.
        ClassRoomServer.addUser(ROOM, 20002, "学员二号");
        ClassRoomServer.addUser(ROOM, 20003, "学员三号");
        room = live.enter();
        SuiteServer.beginClass(ROOM, TEACHER);
        ThunderServer.publishVideo(String.valueOf(ROOM), "20002", 640, 480);
        // An exact class match, unlike app(), skips any subclass of CameraView that isInstance
        // would also accept.
        CameraView student = (CameraView) Views.find(room.findViewById(R.id.lc_liveclass_root),
                v -> v.getClass() == CameraView.class);
        TextView name = student.findViewById(R.id.lc_app_camera_name);
        Await.until("the student's video and name", () -> student.isShowing()
                && "学员二号".contentEquals(name.getText()));
        MediaService media = Edu.INSTANCE.getMediaService();
        assertTrue(media.isRemoteStream(20002) && media.isVideoRendering(20002));
        // The listener is registered just around speak and unregistered after the first event, so
        // heard.get(0) is the report for uid 20002 at level 40.
        Volumes volumes = new Volumes();
        EventBus.getDefault().register(volumes);
        ThunderServer.speak(String.valueOf(ROOM), "20002", 40);
        Await.until("the volume heard", () -> !volumes.heard.isEmpty());
        EventBus.getDefault().unregister(volumes);
        assertEquals(Integer.valueOf(40), volumes.heard.get(0).get(20002L));

        // The next student publishes before the first one stops. The same CameraView then switches
        // to the second name, and 20003 is the only uid left in the media service's video list.
        ThunderServer.publishVideo(String.valueOf(ROOM), "20003", 640, 480);
        ThunderServer.stopVideo(String.valueOf(ROOM), "20002");
        Await.until("the next student", () -> "学员三号".contentEquals(name.getText()));
        assertEquals(Arrays.asList(20003L), media.getVideoUids());
        assertFalse(media.isVideoRendering(20002));

        ThunderServer.stopVideo(String.valueOf(ROOM), "20003");
        // With no student publishing, the student CameraView hides.
        Await.until("no student on stage", () -> !student.isShowing());
    }

    @Test
    public void theCameraTheTeacherAllowsShowsMyPreviewUntilTheClassEnds() {
        room = live.enter();
        // The Camera component is read from the Edu singleton; the component test shows it is gone
        // once the room finishes.
        CameraComponent camera = (CameraComponent) Edu.INSTANCE.getComponent(ComponentType.Camera);
        PreviewView preview = app(room, PreviewView.class);
        SuiteServer.beginClass(ROOM, TEACHER);
        // Before the permission, the preview request must have no effect. Await.idle(100) lets the
        // event be handled before checking that nothing showed.
        EventBus.getDefault().post(new ShowPreviewEvent());
        Await.idle(100);
        assertFalse("no camera before the teacher allows it", preview.isShowing());

        // 10001 is the entering user, the uid whose passport is sample-passport-10001.
        SuiteServer.setPermission(ROOM, 10001, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the permission", camera::canOpenCamera);
        EventBus.getDefault().post(new ShowPreviewEvent());
        // The preview showing and 10001 among the media server's publishers together mean the
        // local camera is being sent.
        Await.until("my camera on the media server", () -> preview.isShowing()
                && ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));

        // Ending the class closes the preview, stops publishing and also takes the permission
        // away, as canOpenCamera shows after.
        SuiteServer.endClass(ROOM);
        Await.until("my camera closed", () -> !preview.isShowing()
                && !ThunderServer.publishers(String.valueOf(ROOM)).contains("10001"));
        assertFalse(camera.canOpenCamera());
    }

    @Test
    public void theSharedDesktopWaitsOnTheStageAndTheCoursePageComesBackAfterTheClass() {
        room = live.enter();
        SuiteServer.beginClass(ROOM, TEACHER);
        // The desktop app is chosen right after the class begins. It takes the Main slot and the
        // course page hides.
        SuiteServer.useApp(ROOM, AppId.TEACHER_DESKTOP);
        DeskShareView desk = app(room, DeskShareView.class);
        CourseView course = app(room, CourseView.class);
        Await.until("the shared desktop", () -> desk.isShowing() && !course.isShowing());
        assertEquals(AppSlot.Main, desk.getAppSlot());

        SuiteServer.endClass(ROOM);
        Await.until("the course page after the class", () -> course.isShowing() && !desk.isShowing());
        String page = shadowOf((WebView) Views.find(course, v -> v instanceof WebView)).getLastLoadedUrl();
        assertTrue(page, page.contains("classstate=2"));
    }

    @Test
    public void turningTheScreenMovesTheApps() {
        // The class, the teacher's video, the whiteboard and the teacher camera app are all set
        // before entry, so the room starts with the teacher in view.
        SuiteServer.beginClass(ROOM, TEACHER);
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        WhiteboardServer.open(ROOM, TEACHER);
        SuiteServer.useApp(ROOM, AppId.TEACHER_CAMERA);
        room = live.enter();
        TeacherCameraView teacher = app(room, TeacherCameraView.class);
        Await.until("the teacher's video", teacher::isShowing);
        SuiteServer.useApp(ROOM, AppId.WHITEBOARD);
        WhiteboardView whiteboard = app(room, WhiteboardView.class);
        Await.until("the whiteboard", whiteboard::isShowing);
        // The post moves the teacher to the main display in portrait, where its height is
        // portraitTopMargin.
        EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
        assertEquals(ViewLayout.portraitTopMargin, teacher.getLayoutParams().height);
        // The teacher's video is sized 1280x720 so the aspect ratio checked below is known. The
        // idle lets the layout settle before rotating.
        SuiteServer.setVideoSize(ROOM, TEACHER, 1280, 720);
        SuiteServer.setVideoSize(ROOM, TEACHER, 1280, 720);
        Await.idle(100);

        // Rotation is driven by an event, not by a configuration change. The teacher then fills
        // the long side by the short side, and the whiteboard starts one side-panel width from the
        // right edge.
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Landscape));
        int side = room.getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width);
        assertEquals(ScreenOrientation.Landscape, teacher.getScreenOrientation());
        assertEquals(ViewLayout.screenLongSide, teacher.getLayoutParams().width);
        assertEquals(ViewLayout.screenShortSide, teacher.getLayoutParams().height);
        assertEquals(ViewLayout.screenLongSide - side, whiteboard.getLayoutLeftMargin());
        View video = Views.find(teacher, v -> v instanceof ThunderPlayerView);
        // The height is the long side scaled by 720/1280 in integer arithmetic; for example, a
        // long side of 1920 gives 1920 * 720 / 1280 = 1080.
        assertEquals("the teacher's 16:9 video across the screen", ViewLayout.screenLongSide * 720 / 1280,
                video.getLayoutParams().height);

        // With the side panel hidden, the small apps start at SCREEN_WIDTH, past the right edge.
        EventBus.getDefault().post(new OnSlideVisibilityChangedEvent(false, false));
        assertEquals("the hidden side panel takes the small apps off screen",
                ViewLayout.SCREEN_WIDTH, whiteboard.getLayoutLeftMargin());

        // Back in portrait, the teacher takes the short side as width and portraitTopMargin as
        // height again.
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Portrait));
        assertEquals(ViewLayout.portraitTopMargin, teacher.getLayoutParams().height);
        assertEquals(ViewLayout.screenShortSide, teacher.getLayoutParams().width);
    }

    @Test
    public void aClassMovedToAgoraShowsTheTeacherFromThere() {
        SuiteServer.beginClass(ROOM, TEACHER);
        room = live.enter();
        // The classroom server moves the running class to the agoralive platform. isYYLive turning
        // false, with rendering enabled again, marks the switch done.
        ClassRoomServer.changePlatform(ROOM, "agoralive", "agora-app", "");
        MediaService media = Edu.INSTANCE.getMediaService();
        Await.until("the media on Agora", () -> !media.isYYLive() && media.isRenderEnabled());
        // No publisher left in the Thunder room means the media service left it when switching.
        assertTrue("left the Thunder room", ThunderServer.publishers(String.valueOf(ROOM)).isEmpty());

        // The Agora side takes int uids, hence the cast of TEACHER.
        AgoraServer.publishVideo(String.valueOf(ROOM), (int) TEACHER, 1280, 720);
        TeacherCameraView teacher = app(room, TeacherCameraView.class);
        Await.until("the teacher's video from Agora", () -> teacher.isShowing() && media.isVideoRendering(TEACHER));
    }

    @Test
    public void anExpiredTokenEntersAgainWithTheNewOneOrClosesTheRoom() {
        room = live.enter();
        User user = UserHelper.getUser(RuntimeEnvironment.getApplication());
        // The renewed passport is saved both locally and in the server store's users collection
        // before the old one expires, so the re-entry logs in with it.
        user.setPassport("sample-passport-10001-renewed");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        live.server.getStore().collection("users").get(0).getAsJsonObject().addProperty("passport", user.getPassport());
        // Expiring the current token finishes the room and starts a new EduActivity whose launcher
        // carries the renewed token.
        ClassRoomServer.expireToken("sample-passport-10001");
        Await.until("the room closed", room::isFinishing);
        Intent again = shadowOf(room).getNextStartedActivity();
        assertEquals(EduActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("sample-passport-10001-renewed",
                ((EduLauncher) again.getSerializableExtra(EduActivity.KEY_LAUNCHER)).getToken());

        room = live.keep(Robolectric.buildActivity(EduActivity.class, again).setup().get());
        Await.until("in the class with the new token", () -> ClassRoomServer.userCount(ROOM) == 1);
        // A second expiry, this time of the renewed token, does not re-enter. The user is sent to
        // login instead.
        ClassRoomServer.expireToken("sample-passport-10001-renewed");
        Await.until("the room closed for good", room::isFinishing);
        assertEquals(AppRouter.ACTION_LOGIN, shadowOf(room).getNextStartedActivity().getAction());
        room = live.keep(null);
    }

    @Test
    public void aKickedStudentEntersAgainAndTheWhiteboardStillStandsInForTheClassControl() {
        // Class-control logins are refused, so after re-entry the teacher's uid can come only from
        // the whiteboard opened here by TEACHER.
        SuiteServer.refuseLogins(ROOM, true);
        WhiteboardServer.open(ROOM, TEACHER);
        room = live.enter();
        // Kicking the user by passport empties the room on the classroom server.
        ClassRoomServer.kickOut(ROOM, "sample-passport-10001", "logged in elsewhere");
        Await.until("out of the room", () -> ClassRoomServer.userCount(ROOM) == 0);

        // Posting ReenterClassEvent makes the room log in again; the wait needs the user back and
        // rendering enabled.
        EventBus.getDefault().post(new ReenterClassEvent(false, 0L, 0L));
        Await.until("in the room again", () -> ClassRoomServer.userCount(ROOM) == 1
                && Edu.INSTANCE.getMediaService().isRenderEnabled());
        assertNotNull(app(room, TeacherCameraView.class));
        // Right after re-entry no teacher uid is known yet.
        assertEquals(0, Edu.INSTANCE.getCourseService().getTeacherUid());

        // the class-control login failed: ten seconds on, the whiteboard names the teacher
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(TEACHER, Edu.INSTANCE.getCourseService().getTeacherUid());
        assertTrue(Edu.INSTANCE.getCourseService().isActive());
    }

    @Test
    public void theClassControlGetsTheClassLogsItAsksFor() {
        room = live.enter();
        // fetchLog sends a tag. The room answers true, and a live_logs entry carrying that tag and
        // the user's uid lands in the server store.
        SuiteServer.fetchLog(ROOM, "teacher asked");
        Await.until("the answer to the class control", () -> !SuiteServer.fetchLogAnswers(ROOM).isEmpty());
        assertEquals(Arrays.asList(true), SuiteServer.fetchLogAnswers(ROOM));
        JsonObject log = live.server.getStore().collection("live_logs").get(0).getAsJsonObject();
        assertEquals("teacher asked", log.get("tag").getAsString());
        assertEquals("10001", log.get("uid").getAsString());
    }

    @Test
    public void theClassComponentsLiveAsLongAsTheClass() {
        room = live.enter();
        assertTrue(Edu.INSTANCE.getComponent(ComponentType.Camera) instanceof CameraComponent);
        // Once logged in, the room must post tail-light entries with ids 10 and 6 for user 10001.
        Await.until("the tail lights at login", () -> SuiteServer.tailLight(ROOM, 10001, 10) != null
                && SuiteServer.tailLight(ROOM, 10001, 6) != null);

        // After finish, the Edu singleton no longer holds a Camera component.
        room.finish();
        room = live.keep(null);
        assertEquals(null, Edu.INSTANCE.getComponent(ComponentType.Camera));
    }

    @Test
    public void leavingAsksFirst() {
        room = live.enter();
        // Back shows a confirmation dialog instead of finishing. The idle lets the dialog appear.
        room.onBackPressed();
        Await.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(room.isFinishing());

        // The quit button is found by its label text, so the lookup depends on that exact string.
        TextView quit = (TextView) Views.find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && "退出".contentEquals(((TextView) v).getText()));
        quit.performClick();
        Await.until("the room closed", room::isFinishing);
        // Confirming also takes the user off the classroom server.
        assertEquals("left the classroom", 0, ClassRoomServer.userCount(ROOM));
        room = live.keep(null);
    }
}
