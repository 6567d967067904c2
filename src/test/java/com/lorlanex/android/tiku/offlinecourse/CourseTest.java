/*
 * Tests the course screens reached from HomeActivity's mine tab, as signed-in user 10001, with
 * data from StandInServer. The helpers move through the app by clicks: openMyCourses clicks the
 * courses row, open builds whichever activity was last started, find returns a shown TextView by
 * its exact text, and clickLesson climbs from that text to its ListView row. setUp gives every
 * stream a length of 600000 ms and binds TimeKeeperService, so study positions land in
 * TimeKeeperStorage. tearDown logs out so later tests start signed out.
 */
package com.lorlanex.android.tiku.offlinecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.activity.DownloadEduappActivity;
import com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView;
import com.lorlanex.android.tiku.service.TimeKeeperService;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.EduLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** My courses from the mine page: the recorded courses and their player, the live classes' timetables. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
        // The saved id 10001 is the user whose study record is queried later in TimeKeeperStorage.
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        // the device decodes every stream as ten minutes of video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // the system binds the study-time service the course screen asks for
        TimeKeeperService keeper = Robolectric.setupService(TimeKeeperService.class);
        // Robolectric does not create bound services itself, so the test builds one and registers
        // its binder under its ComponentName; a bindService call for that component then receives
        // this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimeKeeperService.class), keeper.onBind(null));
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** The mine page's courses row opens my courses on the given tab. */
    static Activity openMyCourses(int tab) {
        // EXTRA_HOME_TAB opens HomeActivity on the mine tab. The tab argument goes straight to the
        // pager: the tests use 0 for recorded courses and 1 for live classes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.tv_my_course).performClick();
        Activity courses = open(home);
        ((ViewPager) courses.findViewById(R.id.pager)).setCurrentItem(tab);
        return courses;
    }

    static Activity open(Activity from) {
        // getNextStartedActivity removes the intent from the queue; a null intent throws
        // NullPointerException, and an unknown class name becomes an AssertionError.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View find(Activity activity, String text) {
        // Matches on equals of the text's String form and skips views that are not shown; the
        // tests compare the result with null when nothing matches.
        return Views.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps a lesson's row in the visible lesson list. */
    private static void clickLesson(Activity detail, String title) {
        // Climbs from the title's TextView to the ListView's direct child, because
        // performItemClick needs the row itself and its position; a title outside any ListView
        // ends in an exception.
        View row = find(detail, title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void aRecordedCourseContinuesItsLastLessonAndPlaysWithItsControls() {
        Activity courses = openMyCourses(0);
        Await.until("the recorded courses", () -> find(courses, "药学专业知识精讲班") != null);
        find(courses, "药学专业知识精讲班").performClick();
        CourseDetailActivity detail = (CourseDetailActivity) open(courses);
        TextView study = detail.findViewById(R.id.text_study);
        Await.until("the lessons", () -> study.isShown());
        // The tip names the lesson last studied, here lesson two, and the button offers to
        // continue it.
        assertEquals("第二讲 药理学", ((TextView) detail.findViewById(R.id.text_tips)).getText().toString());
        assertEquals("继续学习", study.getText().toString());

        study.performClick(); // the last lesson, from where it was left (30 s)
        SimpleVideoView video = detail.findViewById(R.id.surface_videoView);
        Await.until("the lesson playing", video::isPlaying);
        // The lesson resumes at 30000 ms at index 1, the second lesson counting from zero.
        Await.until("the lesson at 30 s", () -> video.getCurrentPosition() == 30_000);
        assertEquals(1, detail.playController.getCurrentIndex());

        // 0.5 of the 600000 ms length set in setUp gives 300000 ms.
        detail.onProgressBarSeekTo(0.5, true); // the seek bar dragged to the middle
        Await.until("the middle", () -> video.getCurrentPosition() == 300_000);
        // leaving the screen keeps the place in this lesson's own record
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Record 5012 for user 10001 must hold 300000 after the pause. The activity is resumed
        // again so the later clicks act on a resumed screen.
        assertEquals(300_000L, TimeKeeperStorage.getInstance().query(5012, 10001L).getCurrent_position());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // The control toggles playback, so one click while playing leaves the video stopped.
        detail.findViewById(R.id.chk_controller_start).performClick();
        assertTrue(!video.isPlaying());

        clickLesson(detail, "第三讲 药剂学"); // not published yet: only a notice
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("课程准备中"));
        // Lesson one's row text carries a completed suffix; a completed lesson restarts at 0, at
        // index 0.
        clickLesson(detail, "第一讲 药物化学  已完成");
        Await.until("the first lesson playing", video::isPlaying);
        assertEquals(0, detail.playController.getCurrentIndex());
        Await.until("the first lesson from its start", () -> video.getCurrentPosition() == 0);
    }

    @Test
    public void aLessonWithoutAnAddressIsSkippedAndTheLastOneEndsOnTheReplayView() {
        Activity courses = openMyCourses(0);
        Await.until("the recorded courses", () -> find(courses, "药学专业知识精讲班") != null);
        find(courses, "药学专业知识精讲班").performClick();
        CourseDetailActivity detail = (CourseDetailActivity) open(courses);
        // The wait uses the same row text, with its in-progress suffix, that clickLesson then
        // matches.
        Await.until("the lessons", () -> find(detail, "第二讲 药理学  学习中") != null);
        clickLesson(detail, "第二讲 药理学  学习中");
        SimpleVideoView video = detail.findViewById(R.id.surface_videoView);
        Await.until("the lesson playing", video::isPlaying);

        // Calling onCompletion directly ends playback by hand. The index moves from 1 to 2 and the
        // replay view stays hidden; a second completion at the last index shows it.
        detail.onCompletion(null); // the next, lesson 3, has no address: nothing more plays
        assertEquals(2, detail.playController.getCurrentIndex());
        assertEquals(View.GONE, detail.findViewById(R.id.replay_view).getVisibility());
        detail.onCompletion(null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.replay_view).getVisibility());
    }

    @Test
    public void theTipsAboveMyCoursesOpenTheStudyAppsDownloadPrompt() {
        Activity courses = openMyCourses(0);
        // The tips line opens DownloadEduappActivity, whose title must name the recorded-course
        // detail.
        courses.findViewById(R.id.text_tips).performClick();
        Activity prompt = open(courses);
        assertEquals(DownloadEduappActivity.class, prompt.getClass());
        assertEquals("录播课详情", ((TextView) prompt.findViewById(R.id.middle_title_view)).getText().toString());
    }

    @Test
    public void aLiveClassTimetableEntersTheLessonThatIsLiveNow() {
        Activity courses = openMyCourses(1);
        Await.until("the live classes", () -> find(courses, "药学直播冲刺班") != null);
        find(courses, "药学直播冲刺班").performClick();
        Activity timetable = open(courses);
        RecyclerView lessons = timetable.findViewById(R.id.recycler_view);
        // The timetable has three lessons: the first has ended, the third has not started, and the
        // middle one is live.
        Await.until("the timetable", () -> lessons.getChildCount() == 3);
        assertEquals("已结束", ((TextView) lessons.getChildAt(0).findViewById(R.id.class_status)).getText().toString());
        assertEquals("未开始", ((TextView) lessons.getChildAt(2).findViewById(R.id.class_status)).getText().toString());

        lessons.getChildAt(2).performClick(); // not started: nothing opens
        assertNull(shadowOf(timetable).getNextStartedActivity());
        // Only the live row starts an activity, whose EduLauncher extra must carry lesson 9002 and
        // room 7001.
        lessons.getChildAt(1).performClick();
        Intent entered = shadowOf(timetable).getNextStartedActivity();
        EduLauncher launcher = (EduLauncher) entered.getSerializableExtra(EduActivity.KEY_LAUNCHER);
        assertEquals(9002L, launcher.getLessonId());
        assertEquals(7001L, launcher.getRoomId());
    }
}
