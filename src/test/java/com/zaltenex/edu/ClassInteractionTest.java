/*
 * Tests, under Robolectric, how the classroom reacts to interactive events that InteractiveServer
 * and SuiteServer push for ROOM: answer cards, check-ins, team notices, the rank list and the
 * teacher's page. Each test enters through the LiveRoom rule, triggers a server event, and waits
 * with Await until a dialog or a component reports the expected state. It then acts on dialogs by
 * clicking views found by their text or id. The helpers shown, text and tap all work on
 * ShadowDialog's latest dialog, so each step relies on the dialog it checks being the most
 * recently created one.
 */
package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static com.zaltenex.edu.LiveClassroomTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.teacherinfo.TeacherInfoComponent;
import com.zaltenex.edu.component.viewstate.message.ChangePortraitPageEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.teacherinfo.view.TeacherInfoView;
import com.zaltenex.interactive.InteractiveServer;
import com.zaltenex.interactive.QuestionType;
import com.zaltenex.liveclass.SuiteServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The teacher's interactions in the class: answer card, check-in, team notices, rank list, the teacher's page. */
@RunWith(RobolectricTestRunner.class)
public class ClassInteractionTest {

    /**
     * The rule owns the classroom: enter() opens the activity and sets live.room. Server state
     * such as the course id must be set before enter() when the room reads it on entry.
     */
    @Rule
    public final LiveRoom live = new LiveRoom();

    /**
     * Lets pending work run for 50 before reading the newest dialog, and fails the test unless it
     * is showing. If no dialog has been created yet, getLatestDialog gives null and the isShowing
     * call throws.
     */
    private static Dialog shown() {
        Await.idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The cast requires id to name a TextView inside this dialog; an id the dialog lacks makes
     * findViewById return null and getText throw.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first TextView whose text matches exactly; contentEquals compares characters
     * only, so styled text still matches. The result of Views.find is not checked, so a missing
     * label fails with a NullPointerException rather than an assertion.
     */
    private static void tap(Dialog dialog, String text) {
        Views.find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    /**
     * Enters only when no room is open yet, so a second question in the same test reuses the room
     * and the dialogs already shown.
     */
    private void enterAndAsk(long questionId, QuestionType type) {
        if (live.room == null) {
            live.enter();
        }
        InteractiveServer.askQuestion(ROOM, questionId, type);
        // The null check must come first, because polling can start before any dialog exists.
        Await.until("the question", () -> ShadowDialog.getLatestDialog() != null
                && "答题卡".equals(text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_title)));
    }

    @Test
    public void aQuestionIsAnsweredAndItsRightAnswerAndResultShown() {
        enterAndAsk(101, QuestionType.Single);
        Dialog question = shown();
        // The submit button stays disabled until an option is picked.
        assertFalse(question.findViewById(R.id.lc_answer_card_button).isEnabled());
        // In a single-choice card a second pick replaces the first, so tapping A then B submits
        // only B, as the server's answer list confirms.
        tap(question, "A");
        tap(question, "B");
        tap(question, "提交");
        Await.until("my answer taken", () -> text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_message)
                .equals("已提交，我的答案：B"));
        assertEquals(Arrays.asList("B"), InteractiveServer.answers(ROOM));
        // The original question dialog closes on submit; the message is read from whichever dialog
        // is now latest.
        assertFalse(question.isShowing());

        InteractiveServer.showRightAnswer(ROOM, "B");
        Await.until("the right answer", () -> text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_message)
                .equals("正确答案：B\n回答正确"));
        // Publishing the result while the right-answer card is open does not replace it: the
        // result card appears only after the right-answer card is dismissed.
        InteractiveServer.publishAnswer(ROOM, "");
        Await.idle(100);
        Dialog right = shown();
        assertEquals("the result waits for the right answer to close", "正确答案", text(right, R.id.lc_answer_card_title));
        tap(right, "知道了");
        Dialog result = shown();
        assertEquals("答题结果", text(result, R.id.lc_answer_card_title));
        assertEquals("正确答案：B", text(result, R.id.lc_answer_card_message));
    }

    @Test
    public void myAnswerIsRightInAnyOrderWrongOrMissing() {
        // For a multiple-choice card, picks are recorded in sorted order: tapping C then A is
        // stored as "AC". A right answer given as "CA" still counts as correct, so the comparison
        // ignores order.
        enterAndAsk(201, QuestionType.Multiple);
        Dialog question = shown();
        tap(question, "C");
        tap(question, "A");
        tap(question, "提交");
        Await.until("my answer taken", () -> InteractiveServer.answers(ROOM).equals(Arrays.asList("AC")));
        InteractiveServer.showRightAnswer(ROOM, "CA");
        Await.until("right", () -> text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_message)
                .equals("正确答案：CA\n回答正确"));

        // No re-entry here, because live.room is already set; only the new question is asked.
        enterAndAsk(202, QuestionType.Single);
        tap(shown(), "A");
        tap(ShadowDialog.getLatestDialog(), "提交");
        Await.until("my answer taken", () -> InteractiveServer.answers(ROOM).equals(Arrays.asList("A")));
        InteractiveServer.showRightAnswer(ROOM, "D");
        Await.until("wrong", () -> text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_message)
                .equals("正确答案：D\n回答错误，你的答案：A"));

        enterAndAsk(203, QuestionType.Judge);
        // Stopping the judge question before any pick closes the card, so the right answer that
        // follows reports that nothing was answered.
        InteractiveServer.stopQuestion(ROOM);
        Await.until("the question closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        InteractiveServer.showRightAnswer(ROOM, "对");
        Await.until("no answer", () -> text(ShadowDialog.getLatestDialog(), R.id.lc_answer_card_message)
                .equals("正确答案：对\n你未作答"));
    }

    @Test
    public void theCheckInIsSignedOnceAndNotOfferedAgain() {
        live.enter();
        // The same check-in id, 501, is sent twice; the second start must not bring the signed
        // check-in back.
        InteractiveServer.startSignIn(ROOM, 501, 60);
        Await.until("the check-in", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lc_sign_in_sign) != null);
        Dialog checkIn = shown();
        checkIn.findViewById(R.id.lc_sign_in_sign).performClick();
        // A successful sign-in is shown as a toast, and the check-in dialog closes.
        Await.until("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkIn.isShowing());

        InteractiveServer.startSignIn(ROOM, 501, 60);
        Await.idle(100);
        assertFalse("a check-in already signed is not offered again", checkIn.isShowing());
    }

    @Test
    public void teamNoticesShowOneAtATime() {
        live.enter();
        // The first notice has style 0 and no buttons, so its button view is GONE; the second
        // notice has style 1 and one button whose title becomes the button text.
        InteractiveServer.pushNotices(ROOM, "{\"notices\":[{\"title\":\"第一组\",\"desc\":\"领先\",\"style\":0},"
                + "{\"title\":\"第二组\",\"desc\":\"追赶\",\"style\":1,\"buttons\":[{\"title\":\"加入\",\"action\":\"https://app.example/team\"}]}]}");
        Await.until("the first team", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.titleTv) != null);
        Dialog team = shown();
        assertEquals("第一组", text(team, R.id.titleTv));
        assertEquals(View.GONE, team.findViewById(R.id.teamBtn).getVisibility());

        // Advances the paused main looper's clock by 7 seconds, which runs the delayed switch to
        // the next notice. The same dialog object then shows the second notice instead of a new
        // dialog opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(team.isShowing());
        assertEquals("第二组", text(team, R.id.titleTv));
        assertEquals("加入", text(team, R.id.teamBtn));
    }

    /**
     * Builds one "place name score" string per child of the rank table; each child must contain
     * all three TextViews, or the cast or getText fails.
     */
    private static List<String> rankRows(Dialog list) {
        List<String> rows = new ArrayList<>();
        ViewGroup table = list.findViewById(R.id.lc_rank_list);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.lc_rank_place)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lc_rank_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lc_rank_score)).getText());
        }
        return rows;
    }

    @Test
    public void theRankListOnlyLastsTheClass() {
        EduActivity room = live.enter();
        // Switches to landscape first; the rank button used later is pressed only after this
        // switch.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        RankComponent rank = (RankComponent) Edu.INSTANCE.getComponent(ComponentType.Rank);
        SuiteServer.beginClass(ROOM, TEACHER);
        InteractiveServer.switchRankList(ROOM, true);
        InteractiveServer.updateRankList(ROOM, "[{\"name\":\"学员一号\",\"score\":90},{\"name\":\"学员二号\",\"score\":85}]");
        Await.until("the rank list", () -> rank.getRankListData().contains("学员二号"));
        Dialog list = shown();
        // Cancelling hides the list, while the component keeps its data for the button to reopen.
        list.cancel();

        room.findViewById(R.id.lc_action_btn_rank).performClick();
        // rankRows still reads the first dialog object, so the button is expected to reopen that
        // same dialog, not build a new one. Places follow the list order: 90 then 85 gives places
        // 1 and 2.
        shown();
        assertEquals(Arrays.asList("1 学员一号 90", "2 学员二号 85"), rankRows(list));
        // An update replaces the whole list rather than merging, so the second student alone ranks
        // first with 95.
        InteractiveServer.updateRankList(ROOM, "[{\"name\":\"学员二号\",\"score\":95}]");
        Await.until("the new list", () -> rankRows(list).equals(Arrays.asList("1 学员二号 95")));

        SuiteServer.endClass(ROOM);
        // Ending the class must both clear the component's shown flag and dismiss the dialog.
        Await.until("the rank list gone with the class", () -> !rank.getRankListShown() && !list.isShowing());
    }

    @Test
    public void theTeachersPageShowsForTheLessonAndTakesAnAppraisal() {
        // The course id is set before entering so the teacher page's address carries
        // lastLessonId=9001.
        InteractiveServer.setCourse(ROOM, 9001);
        EduActivity room = live.enter();
        TeacherInfoComponent teacherInfo = (TeacherInfoComponent) Edu.INSTANCE.getComponent(ComponentType.TeacherInfo);
        Await.until("the lesson's teacher", teacherInfo::isTeacherInfoShown);
        // Index 2 depends on the order in which the activity adds its fragments; adding a fragment
        // earlier would shift it.
        TeacherInfoView page = (TeacherInfoView) room.getFragmentManager().getFragments().get(2);
        assertTrue(page.isHidden());
        EventBus.getDefault().post(new ChangePortraitPageEvent(PortraitPage.TeacherInfo));
        Await.until("the teacher's page", () -> !page.isHidden());
        WebView web = (WebView) page.getView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/mobile/comment/teacher/show?") && url.contains("lastLessonId=9001"));

        WebViewClient pageClient = shadowOf(web).getWebViewClient();
        // Returning true means the page client handles the custom-scheme link itself, opening the
        // appraisal dialog instead of navigating.
        assertTrue(pageClient.shouldOverrideUrlLoading(web, "hqclasssdk://open_evaluation?lessonId=9001"));
        Dialog appraisal = shown();
        WebView form = (WebView) Views.find(appraisal.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("https://app.example/mobile/comment/teacher/addComment?lessonId=9001&os=2",
                shadowOf(form).getLastLoadedUrl());
        // The success link is handled by the form's own client, which closes the appraisal dialog.
        assertTrue(shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "hqclasssdk://evaluation_success"));
        Await.idle(50);
        assertFalse(appraisal.isShowing());
        // The teacher page calls its javascript success callback only when its next page load
        // finishes; the test triggers that finish by hand.
        pageClient.onPageFinished(web, url);
        assertEquals("javascript:onEvaluationSuccess()", shadowOf(web).getLastLoadedUrl());
    }
}
