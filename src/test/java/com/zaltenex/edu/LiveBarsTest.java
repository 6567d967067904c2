/*
 * Drives the live classroom's bars under Robolectric. Each test enters a room through the LiveRoom
 * rule, clicks views by id, and waits with Await.until for the text or state that the room's
 * servers push. Tests that touch the title bar click the toolbar's landscape button first, because
 * until then the title views are absent from the hierarchy; the third test checks this. The room
 * and teacher ids come from LiveClassroomTest, and notices are built with
 * LiveNoticesAndGoodsTest.notice.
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

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Await;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.classroom.ClassRoomServer;
import com.zaltenex.liveclass.SuiteServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The bars of the live classroom: the title and action bar in landscape, the toolbar in portrait. */
@RunWith(RobolectricTestRunner.class)
public class LiveBarsTest {

    /**
     * Every test here gets its classroom from this rule's enter().
     */
    @Rule
    public final LiveRoom live = new LiveRoom();

    @Test
    public void theTitleShowsTheLessonItsPeopleAndNoticesAndItsSettingsButtonOpensTheSettings() {
        EduActivity room = live.enter();
        // The title views exist only in landscape, so the switch must come before the findViewById
        // calls below or they return null.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        TextView name = room.findViewById(R.id.lc_title_class_name);
        TextView count = room.findViewById(R.id.lc_title_count);
        assertEquals("药学专业知识（一）", name.getText().toString());
        // The count arrives after entry rather than at setup, so it is waited for. Its text keeps
        // the surrounding spaces, and one person means only the entering user.
        Await.until("one in the room", () -> count.getText().toString().equals(" (1人) "));

        // A user added on the classroom server must raise the shown count to 2 without re-entering
        // the room.
        ClassRoomServer.addUser(ROOM, 10002, "学员二号");
        Await.until("two in the room", () -> count.getText().toString().equals(" (2人) "));

        // notice(1, "", false) is enabled, not temporary and has no link, and its content is the
        // fixed prefix followed by the id, so the marquee should show the prefix followed by 1.
        SuiteServer.publishNotices(ROOM, Collections.singletonList(LiveNoticesAndGoodsTest.notice(1, "", false)));
        TextView marquee = room.findViewById(R.id.lc_marquee_notice_content);
        Await.until("the notice", () -> marquee.getText().toString().equals("通知1"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.lc_title_notice).getVisibility());

        room.findViewById(R.id.lc_title_setting).performClick();
        // The settings open as a PopupWindow, so the application shadow's latest popup is the one
        // this click opened.
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        assertFalse("the teacher has not let the camera open",
                settings.getContentView().findViewById(R.id.lc_setting_camera).isEnabled());
    }

    @Test
    public void theSettingsCameraButtonTurnsOnOnceTheTeacherAllowsTheCamera() {
        // The Android camera permission is granted up front, so it is not what keeps the button
        // off. Only the teacher's grant is left to change it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EduActivity room = live.enter();
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        room.findViewById(R.id.lc_title_setting).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View camera = settings.getContentView().findViewById(R.id.lc_setting_camera);
        // The button is held from the popup that is already open, so the later enable must happen
        // in place without reopening the settings.
        assertFalse(camera.isEnabled());

        // The class is begun before the grant, and the grant is for the user
        // ClassroomControlsTest.ME under the camera permission key.
        SuiteServer.beginClass(ROOM, TEACHER);
        SuiteServer.setPermission(ROOM, ClassroomControlsTest.ME, CameraComponent.PERMISSION_CAMERA, true);
        Await.until("the camera button on", camera::isEnabled);
    }

    @Test
    public void theLandscapeButtonSwapsTheToolbarForTheTitleAndActionBarAndThePortraitButtonSwapsBack() {
        EduActivity room = live.enter();
        // In portrait the title and action bars are not in the view tree at all, so both lookups
        // give null.
        assertNull(room.findViewById(R.id.lc_title_class_name));
        assertNull(room.findViewById(R.id.lc_action_btn_portrait));

        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        assertNotNull(room.findViewById(R.id.lc_title_class_name));
        assertNull(room.findViewById(R.id.lc_p_toolbar_btn_landscape));

        room.findViewById(R.id.lc_action_btn_portrait).performClick();
        assertNull(room.findViewById(R.id.lc_action_btn_portrait));
        assertNotNull(room.findViewById(R.id.lc_p_toolbar_btn_landscape));
    }

    @Test
    public void theToolbarsShareButtonSharesTheLesson() {
        EduActivity room = live.enter();
        room.findViewById(R.id.lc_p_toolbar_btn_share).performClick();
        // The share goes out through a chooser whose EXTRA_INTENT carries the text: a fixed prefix
        // followed by the lesson name given at entry.
        Intent chooser = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("正在直播：药学专业知识（一）", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
