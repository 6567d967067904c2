/*
 * Drives the remaining practice screens as signed-in user 10001, who has bought nothing, against
 * the local server's store. setUp saves the user, builds the shared home screen, picks exam 0 and
 * drains the intents that pick started. This way each test's getNextStartedActivity sees only what
 * the test itself started. Screens are chained with open, which builds whatever activity the
 * previous screen last started. find locates views by tag or by visible text. The tests check
 * reported question errors, favourites, a question rendered from a JS file, the locked-paper gate
 * and its stored permission, the refreshed past-paper list, a case paper's hand-in, answer records
 * and mock papers.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rest of practice, as a signed-in user who has bought nothing goes through it. */
@RunWith(RobolectricTestRunner.class)
public class PracticeRestTest {

    /**
     * Each test gets its own server, so store changes such as the copied sheets stay in one test.
     */
    private final StandInServer server = new StandInServer();
    /**
     * The home screen after the exam pick, shared by the tests as the start of their navigation.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        // The user is saved before home is built, so home starts signed in.
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Exam 0 is picked on the home screen built just above.
        HomeFeedTest.pickExam(home, 0, 0);
        // The queue is read until empty, which drops every intent the pick started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the exam pick opened
        }
    }

    @After
    public void tearDown() {
        // The user is signed out before the server stops, so the next test starts clean.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void aQuestionErrorIsReportedFromTheQuestionPage() {
        Activity exercise = openDailyExercise();
        // The header's right icon shows a popup menu, and Robolectric keeps it as the
        // application's latest popup window.
        exercise.findViewById(R.id.practices_header_iv_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.setting_menu_rectify).performClick();
        // The rectify item starts the error report for the question on screen.
        Intent next = shadowOf(exercise).getNextStartedActivity();
        assertEquals(CommitQBugActivity.class.getName(), next.getComponent().getClassName());
        CommitQBugActivity report = Robolectric.buildActivity(CommitQBugActivity.class, next).setup().get();

        report.findViewById(R.id.btn_title_right).performClick(); // nothing ticked: refused
        assertEquals(report.getString(R.string.no_checked_options), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        EditText note = report.findViewById(R.id.edtv_input_bug_msg);
        // new char[160] holds 160 '\0' characters. replace turns each one into 错, so 160
        // characters are typed into a field that keeps 150.
        note.setText(new String(new char[160]).replace('\0', '错')); // cut to 150
        assertEquals(150, note.getText().length());
        GridView options = report.findViewById(R.id.gv_bug_options);
        // The grid makes its check boxes only when measured and laid out, so it is measured and
        // laid out before getChildAt.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        ((CheckBox) options.getChildAt(2)).setChecked(true);
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        // The second submit has ticked options and a note, so the report goes to the server.
        report.findViewById(R.id.btn_title_right).performClick();

        Await.until("the report", report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject bug = server.getStore().collection("question_bugs").get(0).getAsJsonObject();
        // The report is stored under the question id that the report screen was started with.
        assertEquals(next.getStringExtra("questionId"), bug.get("questionId").getAsString());
        // Index 2 and index 0 were ticked, in that order, and are stored as "[1, 3]". The options
        // are numbered from 1 and kept in ascending order.
        assertEquals("[1, 3]", bug.get("options").getAsString());
        // The stored note has the same 150 characters the field kept.
        assertEquals(150, bug.get("note").getAsString().length());
    }

    @Test
    public void myFavouritesListTheBoxesAndOpenTheirQuestions() {
        // A second home screen on its mine tab. The shared home stays on its own tab.
        HomeActivity mine = Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE)).setup().get();
        mine.findViewById(R.id.tv_favorite).performClick();
        // The favourites screen is built from the intent the row's click started.
        Activity favourites = open(mine);
        ExpandableListView list = favourites.findViewById(R.id.expandListview);
        // the store keeps one question (500002) of the first subject for this user
        Await.until("the boxes", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1);
        // One box holding one favourite question.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The row view is made straight from the adapter with no convert view, so it exists
        // without any list layout.
        View box = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // The box row shows its question count in text2.
        assertEquals("1", ((TextView) box.findViewById(android.R.id.text2)).getText().toString());
        box.performClick();

        // The tap starts the question screen only after an asynchronous step, so the test peeks
        // until an intent is queued.
        Await.until("the questions", () -> shadowOf(favourites).peekNextStartedActivity() != null);
        Intent questions = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), questions.getComponent().getClassName());
        // The question screen gets the favourite's question id as a one-element long array.
        assertArrayEquals(new long[]{500002}, questions.getLongArrayExtra("question_ids"));
    }

    @Test
    public void questionContentFromAJsFileIsRendered() {
        // The collection screen is started directly for question 530001, without going through a
        // list.
        ActUtils.toCollectionAct(home, false, new long[]{530001}, 1, "101", "收藏");
        Activity questions = open(home);
        // The rendered stem is trimmed, since the text taken from the HTML may carry surrounding
        // whitespace.
        Await.until("the question's HTML from its JS file", () -> Views.find(questions.getWindow().getDecorView(),
                v -> v instanceof TextView && "下列药物中属于前体药物的是".equals(((TextView) v).getText().toString().trim())) != null);
    }

    @Test
    public void aLockedPastPaperAsksAnUnpaidUserToActivate() {
        RecyclerView feed = home.findViewById(R.id.recycleView);
        // The feature grid tags each entry with its icon's resource id, so find matches the
        // past-paper entry by that tag.
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_real) != null);
        find(feed, R.mipmap.home_ic_feature_real).performClick();
        Activity exams = open(home);
        ((ViewPager) exams.findViewById(R.id.two_tabs_pager)).setCurrentItem(1); // 历年真题
        // openLocked does the full check: the activate dialog, its positive button, the pay page,
        // and no brief.
        openLocked(exams, "2022年执业药师《药学专业知识（一）》真题");

        // the server's answer for this user is stored: an explicit record that grants nothing
        Permission stored = PermissionStorage.getInstance().getPermission("10001_101");
        // The permission is stored under a key that joins the user id and "101" with an
        // underscore.
        assertNotNull(stored);
        assertFalse(stored.isGranted());

        // the list the program does not open yet keeps the same gate
        Activity list = Robolectric.buildActivity(HistoryRealActivity.class).setup().get();
        // The same paper in HistoryRealActivity, built directly, must be refused in the same way.
        openLocked(list, "2022年执业药师《药学专业知识（一）》真题");

        // no answer from the server (it does not know this user): nothing stored, the gate stays shut
        User stranger = new User();
        stranger.setId(10003);
        stranger.setPassport("unknown-passport");
        // Saving another user signs in someone the server does not answer for.
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), stranger);
        Activity unanswered = Robolectric.buildActivity(HistoryRealActivity.class).setup().get();
        openLocked(unanswered, "2022年执业药师《药学专业知识（一）》真题");
        // No record is stored for the unknown user, yet openLocked above still refused the paper.
        assertNull(PermissionStorage.getInstance().getPermission("10003_101"));
    }

    @Test
    public void pastPapersPulledAgainAreListedOnce() throws Exception {
        // The past-paper list is built directly rather than reached from home.
        Activity list = Robolectric.buildActivity(HistoryRealActivity.class).setup().get();
        RecyclerView papers = ((PullLoadMoreRecyclerView) list.findViewById(R.id.pull_recycler_view)).getRecyclerView();
        Await.until("the papers", () -> papers.getAdapter().getItemCount() > 0);
        int count = papers.getAdapter().getItemCount();
        // The RecyclerView's direct parent is the pull-to-refresh layout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) papers.getParent();
        // No public getter exists for the listener, so it is read from the private field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, as a real pull would set it, so the wait below sees the list's
        // own reset at the end of its reload.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // pulled: the first page again
        Await.until("the refreshed list", () -> !swipe.isRefreshing());
        // After reloading the first page the count is unchanged, so the refreshed papers are not
        // appended twice.
        assertEquals(count, papers.getAdapter().getItemCount());
    }

    @Test
    public void aCasePaperIsAnsweredInItsPanelsHandedInAndReportedWithItsSolutions() {
        RecyclerView feed = home.findViewById(R.id.recycleView);
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_real) != null);
        find(feed, R.mipmap.home_ic_feature_real).performClick();
        Activity exams = open(home);
        String title = "药学专业知识（一）案例分析卷"; // 模拟考试, the first tab
        // The papers load asynchronously, so the test polls for the row text.
        Await.until("the papers", () -> find(exams.getWindow().getDecorView(), title) != null);
        View row = find(exams.getWindow().getDecorView(), title);
        // find returns the text view. The walk goes up to the first ancestor with a tag, which is
        // the clickable row.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity brief = open(exams);
        Await.until("the brief", () -> brief.findViewById(R.id.tv_paper_exam_mode).isShown());
        brief.findViewById(R.id.tv_paper_exam_mode).performClick();
        // The exam mode button on the brief starts the paper itself.
        Activity paper = open(brief);

        // the case question's topics are answered in their panels: the first right, the second wrong
        Await.until("the panels", () -> find(paper.getWindow().getDecorView(), "A. 血管紧张素转换酶抑制剂") != null);
        // The first topic's option A, the right answer.
        find(paper.getWindow().getDecorView(), "A. 血管紧张素转换酶抑制剂").performClick();
        Await.until("the second topic", () -> find(paper.getWindow().getDecorView(), "B. 便秘") != null);
        // The second topic's option B, the wrong answer.
        find(paper.getWindow().getDecorView(), "B. 便秘").performClick();
        // The fill-in topic is the only visible EditText once its panel is shown.
        Await.until("the fill-in topic", () -> Views.find(paper.getWindow().getDecorView(),
                v -> v instanceof EditText && v.isShown()) != null);
        ((EditText) Views.find(paper.getWindow().getDecorView(), v -> v instanceof EditText && v.isShown()))
                .setText("依那普利拉");
        paper.findViewById(R.id.bottom_bar_btn_3).performClick(); // one question left: asks first
        // The hand-in asks first in a popup window. Its save button confirms the hand-in.
        Await.until("the hand-in prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_back_tip_save).performClick();
        // The paper screen closes once the answers are sent.
        Await.until("the hand-in", paper::isFinishing);
        List<String> answers = new ArrayList<>();
        // Each stored answer detail becomes "topicId=answer:isRight", for example "5400012=B:0"
        // for the wrong second topic.
        for (com.google.gson.JsonElement detail : server.getStore().collection("paper_answer_details")) {
            answers.add(detail.getAsJsonObject().get("topicId").getAsString() + "="
                    + detail.getAsJsonObject().get("answer").getAsString() + ":"
                    + detail.getAsJsonObject().get("isRight").getAsString());
        }
        // each topic marked against its own answer
        assertTrue(answers.toString(), answers.contains("5400011=A:1") && answers.contains("5400012=B:0")
                && answers.contains("5400013=依那普利拉:1"));

        // The report screen is the one the finished paper started.
        Activity report = open(paper);
        TextView counts = report.findViewById(R.id.report_tv_counts);
        Await.until("the report", () -> counts.getText().length() > 0);
        // The expected text is the app's own format string filled with 2, 0, 1 and 1, so a change
        // in the resource wording does not break the test.
        assertEquals(report.getString(R.string.report_counts, 2, 0, 1, 1), counts.getText().toString());
        // The wrong-analysis button opens the solutions for the answers that were wrong.
        report.findViewById(R.id.rb_wrong_analysis).performClick();
        Activity solutions = open(report);
        // The screen it opens must be PaperSolutionActivity itself.
        assertEquals(PaperSolutionActivity.class, solutions.getClass());
        // the case question's topics show their solutions one by one
        Await.until("the second topic's solution",
                () -> find(solutions.getWindow().getDecorView(), "该药最常见的不良反应是？") != null);
    }

    @Test
    public void theAnswerRecordsPageAndOpenTheirReport() {
        // The store's collection is changed in place before the records screen asks for it.
        JsonArray sheets = server.getStore().collection("homework_sheets");
        // 11 copies plus the store's own sheet make 12 records.
        for (int i = 0; i < 11; i++) { // with the store's one: two pages
            // Each copy is a deep copy, so changing its id and time leaves the original sheet
            // unchanged.
            JsonObject sheet = sheets.get(0).getAsJsonObject().deepCopy();
            // The copies get ids 88200 to 88210 and times 1000 to 1010.
            sheet.addProperty("id", 88200 + i);
            sheet.addProperty("time", 1000 + i);
            sheets.add(sheet);
        }
        HomeActivity mine = Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE)).setup().get();
        mine.findViewById(R.id.tv_record).performClick();
        Activity records = open(mine);
        // The wait ends only when a RecyclerView shows all 12, so the second page has been loaded
        // too.
        Await.until("the records", () -> Views.find(records.getWindow().getDecorView(),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                        && ((RecyclerView) v).getAdapter().getItemCount() == 12) != null);
        RecyclerView list = (RecyclerView) Views.find(records.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        list.measure(0, 0);
        // The list is laid out by hand so that child 0 exists.
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick(); // the newest: the store's record
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(ExerciseReportActivity.class.getName(), report.getComponent().getClassName());
        // 88001 and 88101 are not among the copies' ids, so the first row is the original sheet.
        assertEquals("88001", report.getStringExtra("homework_id"));
        assertEquals("88101", report.getStringExtra("user_homework_id"));
    }

    @Test
    public void aResumedMockPaperIsHandedInUnderItsBoxAndIsNotResumedAgain() {
        TenThousandExamModel.MockExam mock = new TenThousandExamModel.MockExam();
        // The mass mock exam's paper id. The record saved below uses the same id, 9001.
        mock.paper_id = 9001;
        // left unfinished earlier: PaperActivity keeps the record under the mock box
        EduPrefStore.savePaperExerciseRecord(home, 10901L, 4, 9001L,
                new PaperExerciseRecord(9001L, 4, new ArrayList<>(), 0));
        // With a saved record, the first screen started is the paper itself.
        MockCategoryViewHolder.Companion.launchPaper(home, mock);
        Activity paper = open(home);
        Await.until("the questions", () -> Views.find(paper.getWindow().getDecorView(), v -> v instanceof TextView
                && v.isShown() && ((TextView) v).getText().toString().startsWith("A. ")) != null);
        // Handed in with nothing answered. The popup asks first, and its save button confirms.
        paper.findViewById(R.id.bottom_bar_btn_3).performClick();
        Await.until("the hand-in prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_back_tip_save).performClick();
        Await.until("the hand-in", paper::isFinishing);

        JsonObject sheet = server.getStore().collection("paper_answer_sheets").get(0).getAsJsonObject();
        // The answer sheet carries the box id the record was kept under.
        assertEquals(10901, sheet.get("box_id").getAsInt());
        // After the hand-in the last paper id for that box reads 0, so the paper is not resumed
        // again.
        assertEquals(0L, EduPrefStore.getLastPaperId(home, 10901L, 4));
    }

    @Test
    public void theMassMockExamOpensItsPaperAsAnExam() {
        TenThousandExamModel.MockExam mock = new TenThousandExamModel.MockExam();
        mock.paper_id = 9001;
        // With no saved record, launchPaper's first screen is the brief.
        MockCategoryViewHolder.Companion.launchPaper(home, mock);
        Activity brief = open(home);
        // The brief is ready once its title has text from the server.
        Await.until("the brief", () -> ((TextView) brief.findViewById(R.id.tv_paper_title)).length() > 0);
        brief.findViewById(R.id.tv_open_paper).performClick();
        // The brief's open button starts the paper.
        Activity paper = open(brief);
        Await.until("the questions", () -> Views.find(paper.getWindow().getDecorView(), v -> v instanceof TextView
                && v.isShown() && ((TextView) v).getText().toString().startsWith("A. ")) != null);
        // In exam mode the third bottom button is the submit button.
        assertEquals(paper.getString(R.string.submit),
                ((TextView) paper.findViewById(R.id.bottom_bar_btn_3)).getText().toString()); // no 看答案
        assertTrue(((PracticesHeader) Views.find(paper.getWindow().getDecorView(),
                v -> v instanceof PracticesHeader)).isShowTime()); // the timer
    }

    /** A locked paper asks to activate; the pay page it opens is where the user would buy. */
    private static void openLocked(Activity list, String title) {
        // The list loads asynchronously, so the test polls for the row with the paper's title.
        Await.until("the papers", () -> find(list.getWindow().getDecorView(), title) != null);
        View row = find(list.getWindow().getDecorView(), title);
        // The walk goes up from the title text to the tagged row that takes the click.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        // A locked paper shows an AlertDialog instead of opening the paper.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued work gets time to run, so the pay page's start has been queued.
        Await.idle(100);
        List<String> started = new ArrayList<>();
        // The queue is read until empty, collecting every started class name, so the check does
        // not depend on the order of starts.
        for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // The activate button leads to the pay page and never to the paper's brief.
        assertTrue(started.toString(), started.contains(PayWebActivity.class.getName()));
        assertFalse(started.toString(), started.contains(PaperBriefActivity.class.getName()));
    }

    private Activity openDailyExercise() {
        // The daily exercise is started from the shared home screen.
        Activity exercise = PracticeTest.startDailyExercise(home).get();
        // The questions have loaded once a visible option text starting with "A. " appears.
        Await.until("the questions", () -> Views.find(exercise.getWindow().getDecorView(), v -> v instanceof TextView
                && v.isShown() && ((TextView) v).getText().toString().startsWith("A. ")) != null);
        return exercise;
    }

    /**
     * Builds the activity named by the intent that from last started, and runs it through resume.
     * It fails with a NullPointerException if nothing was started.
     */
    static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by name, so the caller needs no compile-time type for the
            // screen.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * A view matches when its tag equals tagOrText, such as a resource id, or when it is a shown
     * TextView whose text equals it. The first match is returned.
     */
    static View find(View root, Object tagOrText) {
        return Views.find(root, v -> tagOrText.equals(v.getTag()) || v instanceof TextView && v.isShown()
                && tagOrText.equals(((TextView) v).getText().toString()));
    }
}
