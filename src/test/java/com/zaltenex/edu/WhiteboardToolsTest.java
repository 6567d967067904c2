package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static com.zaltenex.edu.LiveClassroomTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.thunder.livesdk.ThunderServer;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.camera.view.TeacherCameraView;
import com.zaltenex.edu.app.whiteboard.WhiteboardView;
import com.zaltenex.edu.module.whiteboardcontrol.widget.LoadingDialog;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.glove.GloveView;
import com.zaltenex.liveclass.SuiteServer;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The whiteboard's tools and its page strip, as the teacher allows them. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardToolsTest {

    /**
     * The id LiveRoom signs in, so grants made to ME reach this room's student.
     */
    private static final long ME = 10001;

    @Rule
    public final LiveRoom live = new LiveRoom();
    private EduActivity room;

    /** A class on the whiteboard, its first page shown; returns the page. */
    private String enterTheWhiteboardClass() {
        room = live.enter();
        // The whiteboard is opened and its first frame is added and shown before useApp, so the
        // board comes up on a page. The tool views depend on the board being in the Main slot,
        // hence the second condition.
        SuiteServer.beginClass(ROOM, TEACHER);
        WhiteboardServer.open(ROOM, TEACHER);
        String page = WhiteboardServer.addFrame(ROOM, 1);
        WhiteboardServer.goFrame(ROOM, page);
        SuiteServer.useApp(ROOM, AppId.WHITEBOARD);
        WhiteboardView whiteboard = LiveClassroomTest.app(room, WhiteboardView.class);
        Await.until("the whiteboard on the stage", () -> whiteboard.isShowing()
                && whiteboard.getAppSlot() == AppSlot.Main);
        return page;
    }

    /**
     * These are the frames the app's whiteboard service knows, not the server's list. Awaits on
     * its size wait for the app to catch up.
     */
    private List<FrameInfo> pages() {
        return Edu.INSTANCE.getWhiteboardService().getFrameInfos();
    }

    @Test
    public void theTeacherLetsMeWriteAndTheToolsDrawWriteAndAddPages() {
        enterTheWhiteboardClass();
        View tools = room.findViewById(R.id.lc_wbc_tools);
        View brush = room.findViewById(R.id.lc_wbc_brush);
        View text = room.findViewById(R.id.lc_wbc_text);
        assertEquals("no tools before the teacher allows them", View.GONE, tools.getVisibility());

        // After these grants and edit mode the tools and the extend button appear, while the
        // eraser stays hidden.
        WhiteboardServer.allowOperations(ROOM, ME, 0, 2, 4);
        WhiteboardServer.allowOperations(ROOM, ME, 1, 1);
        WhiteboardServer.setEditEnabled(ROOM, ME, true);
        Await.until("the tools", () -> tools.isShown() && room.findViewById(R.id.lc_wbc_extend).isShown());
        assertEquals(View.GONE, room.findViewById(R.id.lc_wbc_erase).getVisibility());
        // SuiteServer keeps the student's tail-light flag under 7. The grant must set it to true,
        // and the revoke later sets it to false.
        Await.until("the tail light of writing", () -> Boolean.TRUE.equals(SuiteServer.tailLight(ROOM, ME, 7)));
        Await.until("the toast", () -> "老师已开启你的白板权限，请开始使用吧".equals(ShadowToast.getTextOfLatestToast()));
        // In portrait the grant raises a prompt. Its right button turns the whiteboard to
        // landscape.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("portrait asks to turn to the tools", prompt.isShowing());
        ((TextView) prompt.findViewById(R.id.lc_dlg_common_right_btn)).performClick();
        assertEquals(ScreenOrientation.Landscape, LiveClassroomTest.app(room, WhiteboardView.class).getScreenOrientation());

        // The brush toggles: a second tap deselects it.
        brush.performClick();
        assertTrue(brush.isSelected());
        brush.performClick();
        assertFalse("tapped again, the brush is put down", brush.isSelected());

        // Picking text deselects the brush. A tap on the GloveView, down then up 10 ms later at
        // 50,50, opens a text input dialog, told apart from the prompt by identity.
        text.performClick();
        assertTrue(text.isSelected() && !brush.isSelected());
        GloveView board = (GloveView) Views.find(room.findViewById(R.id.lc_liveclass_root), v -> v instanceof GloveView);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        Await.until("the text box", () -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.chat_edit_text)).setText("第一题");
        input.findViewById(R.id.btn_send).performClick();
        assertEquals(Arrays.asList("第一题"), WhiteboardServer.texts(ROOM));

        // The blank page the student adds becomes the second frame and is marked deletable.
        room.findViewById(R.id.lc_wbc_blank).performClick();
        Await.until("my blank page", () -> pages().size() == 2);
        assertTrue(pages().get(1).deletable);

        // Withdrawing the grant shows the closing toast, hides the tools and clears the text
        // tool's selection.
        WhiteboardServer.setEditEnabled(ROOM, ME, false);
        WhiteboardServer.allowOperations(ROOM, ME, 0);
        Await.until("the tools gone", () -> "老师已关闭你的白板权限".equals(ShadowToast.getTextOfLatestToast())
                && tools.getVisibility() == View.GONE);
        assertFalse(text.isSelected());
        assertEquals(Boolean.FALSE, SuiteServer.tailLight(ROOM, ME, 7));
    }

    @Test
    public void anImagePickedIsScaledUploadedAndAddedAsAPage() throws IOException {
        enterTheWhiteboardClass();
        // This grant alone shows the image button among the page tools.
        WhiteboardServer.allowOperations(ROOM, ME, 1, 1);
        View image = room.findViewById(R.id.lc_wbc_image);
        Await.until("the page tools", image::isShown);
        File photo = new File(room.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2880 by 1200 picture. The upload is expected at half width with the ratio kept:
            // 1440 by 1200*1440/2880 = 600.
            Bitmap.createBitmap(2880, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        image.performClick();
        // The image button starts a GET_CONTENT pick for a result, which the test answers with the
        // file's uri and RESULT_OK.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Await.until("the image page", () -> pages().size() == 2);
        FrameInfo page = pages().get(1);
        assertEquals(2, page.contentType);
        JsonObject slide = live.server.getStore().collection("wb_slides").get(0).getAsJsonObject();
        assertEquals("/slides/" + slide.get("md5").getAsString() + ".jpg", page.filePath);
        assertEquals(String.valueOf(ME), slide.get("presenterId").getAsString());
        assertTrue(slide.get("file").getAsString(), slide.get("file").getAsString().endsWith(".jpg ("
                + new File(room.getExternalCacheDir(), "whiteboard/tmp").listFiles()[0].length() + " bytes)"));
        // Decoding that same tmp file confirms the scaled size.
        Bitmap sent = android.graphics.BitmapFactory.decodeFile(
                new File(room.getExternalCacheDir(), "whiteboard/tmp").listFiles()[0].getPath());
        assertEquals("scaled to 1440 wide", 1440, sent.getWidth());
        assertEquals(600, sent.getHeight());
        Await.until("the loading gone", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aToolTheTeacherTakesAwayIsPutDownAndTheToolsLeaveTheStageWithTheBoard() {
        enterTheWhiteboardClass();
        // Publishing the teacher's video lets the teacher camera take the main display later.
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        WhiteboardServer.allowOperations(ROOM, ME, 0, 2, 3);
        View erase = room.findViewById(R.id.lc_wbc_erase);
        View brush = room.findViewById(R.id.lc_wbc_brush);
        Await.until("the eraser", erase::isShown);
        erase.performClick();
        assertTrue(erase.isSelected());

        // A grant without the eraser hides it and leaves no tool selected, the brush included.
        WhiteboardServer.allowOperations(ROOM, ME, 0, 2);
        Await.until("the eraser taken away", () -> erase.getVisibility() == View.GONE);
        assertFalse(erase.isSelected() || brush.isSelected());

        View tools = room.findViewById(R.id.lc_wbc_root);
        TeacherCameraView teacher = LiveClassroomTest.app(room, TeacherCameraView.class);
        Await.until("the teacher's video", teacher::isShowing);
        // Giving the main display to the teacher hides the whole tool root. Handing it back with
        // AppType.Other shows it again.
        EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
        assertEquals("no tools while the board is small", View.GONE, tools.getVisibility());
        EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    /**
     * Taps the image button and answers its content pick with the given file.
     */
    private void pick(File file) {
        room.findViewById(R.id.lc_wbc_image).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void anUploadThatFailsAddsNoPageAndLeavesNoLoading() throws IOException {
        enterTheWhiteboardClass();
        WhiteboardServer.allowOperations(ROOM, ME, 1, 1);
        Await.until("the page tools", room.findViewById(R.id.lc_wbc_image)::isShown);
        File photo = new File(room.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the server stopped and hosts redirected to port 1 on localhost, the upload cannot
        // connect. The finally sets the redirect back to null even if the wait for the failure
        // toast times out.
        live.server.stop();
        OkHttpHelper.setHostsRedirect("http://127.0.0.1:1");
        try {
            pick(photo);
            Await.until("the failure", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            OkHttpHelper.setHostsRedirect(null);
        }
        // The last dialog must be the LoadingDialog, already dismissed, and only the first page
        // remains.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
        assertEquals(1, pages().size());
    }

    @Test
    public void thePageStripGoesToAndDeletesPages() {
        String first = enterTheWhiteboardClass();
        // A second frame of type 5 is added and held as the video page. With edit on and the
        // teacher's video out, the strip lists both frames.
        String video = WhiteboardServer.addFrame(ROOM, 5);
        WhiteboardServer.allowOperations(ROOM, ME, 1, 1);
        WhiteboardServer.setEditEnabled(ROOM, ME, true);
        ThunderServer.publishVideo(String.valueOf(ROOM), String.valueOf(TEACHER), 1280, 720);
        RecyclerView strip = room.findViewById(R.id.lc_wbc_thumb_list);
        Await.until("the pages", () -> strip.getAdapter().getItemCount() == 2);

        View opener = room.findViewById(R.id.lc_wbc_thumb);
        Await.until("the strip's opener among the page tools", opener::isShown);
        // The strip slides in when opened. 600 ms on the main looper lets that finish, so
        // translationY reads 0.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, strip.getTranslationY(), 0f);
        Await.until("the page rows", () -> strip.getChildCount() == 2);
        // The first row reads 白板 with no delete button, and the second reads 2.
        View firstRow = strip.getChildAt(0);
        assertEquals("白板", ((TextView) firstRow.findViewById(R.id.lc_wbc_thumb_page_number)).getText().toString());
        assertEquals("the teacher's pages stay", View.GONE, firstRow.findViewById(R.id.lc_wbc_thumb_del).getVisibility());
        assertEquals("2", ((TextView) strip.getChildAt(1).findViewById(R.id.lc_wbc_thumb_page_number)).getText().toString());
        // Going to the video frame must put the teacher's camera in the Main slot and mark that
        // row selected.
        strip.getChildAt(1).findViewById(R.id.lc_wbc_thumb_bg).performClick();
        TeacherCameraView teacher = LiveClassroomTest.app(room, TeacherCameraView.class);
        Await.until("the video page gives the stage to the teacher", () -> teacher.getAppSlot() == AppSlot.Main);
        assertTrue(strip.getChildAt(1).findViewById(R.id.lc_wbc_thumb_bg).isSelected());

        // The student's own blank page becomes the third row, with its delete button visible.
        room.findViewById(R.id.lc_wbc_blank).performClick();
        Await.until("my page in the strip", () -> strip.getChildCount() == 3);
        View mine = strip.getChildAt(2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lc_wbc_thumb_del).getVisibility());
        mine.findViewById(R.id.lc_wbc_thumb_del).performClick();
        Await.until("my page deleted", () -> strip.getAdapter().getItemCount() == 2);
        // After the delete the frame ids are the first and the video ones, in that order.
        assertEquals(Arrays.asList(first, video), Arrays.asList(pages().get(0).frameId, pages().get(1).frameId));

        // Ending the class slides the strip down by its full height. The height check keeps a
        // zero-height strip from passing the comparison.
        SuiteServer.endClass(ROOM);
        Await.until("the strip goes with the class", () -> strip.getTranslationY() == strip.getHeight()
                && strip.getHeight() > 0);
    }
}
