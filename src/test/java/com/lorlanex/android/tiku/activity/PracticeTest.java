/*
 * Robolectric tests that take a signed-in user through the practice screens opened from the home
 * feed. Each test starts the server and saves user 10001 before building the home activity, then
 * logs out and stops the server afterwards. Robolectric only records the activities the app
 * starts, so the tests move from screen to screen with open and start: these read the intent the
 * current screen recorded and build the activity it names. Views are found by tag or by shown
 * text. Results are checked in the server's store collections or in the report text.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The practice screens the home feed opens, as a signed-in user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Each test instance gets its own server; setUp starts it and tearDown stops it, so the
     * store's collections begin the same for every test.
     */
    private final StandInServer server = new StandInServer();
    private HomeActivity home;

    @Before
    public void setUp() {
        // Runs before the user is saved and the home activity is built, so the server is up before
        // setup makes its first requests.
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        // Saved before HomeActivity is built, so the feed starts signed in; the store's records
        // for id 10001 are what the counts asserted below depend on.
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFeedTest.pickExam(home, 0, 0);
    }

    @After
    public void tearDown() {
        // Logs out before stopping the server so no saved user carries over into the next test's
        // setUp.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void aMockPaperOpensThroughItsBriefAndIsHandedIn() {
        RecyclerView feed = home.findViewById(R.id.recycleView);
        // Feature icons carry their mipmap id as the view tag, which find matches; the grid fills
        // in only after the feed loads, so the test waits for it before clicking.
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_real) != null);
        find(feed, R.mipmap.home_ic_feature_real).performClick();
        // The click only recorded an intent; open builds the exams activity from it.
        Activity exams = open(home);
        String title = "药学专业知识（一）模拟试卷（一）"; // on the first tab, 模拟考试
        Await.until("the papers", () -> find(exams.getWindow().getDecorView(), title) != null);
        // The matched title TextView carries no tag, so the loop climbs parents until it reaches
        // the first ancestor that has one, and clicks that row.
        View row = find(exams.getWindow().getDecorView(), title);
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();

        Activity brief = open(exams);
        // Waits until the exam-mode button is actually shown, not only inflated, before clicking
        // it.
        Await.until("the brief", () -> brief.findViewById(R.id.tv_paper_exam_mode).isShown());
        brief.findViewById(R.id.tv_paper_exam_mode).performClick();
        Activity paper = open(brief);
        String option = "B. 通用名（INN）"; // the first question's right answer
        Await.until("the questions", () -> find(paper.getWindow().getDecorView(), option) != null);
        find(paper.getWindow().getDecorView(), option).performClick();

        paper.findViewById(R.id.bottom_bar_btn_3).performClick(); // 交卷, not all answered: asks first
        // The hand-in prompt is a PopupWindow, so it is read through the application shadow's
        // latest popup rather than through the dialog shadow.
        Await.until("the hand-in prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_back_tip_save).performClick();
        // Handing in finishes the paper activity; only after that is the answer sheet expected in
        // the store.
        Await.until("the hand-in", paper::isFinishing);
        JsonObject sheet = server.getStore().collection("paper_answer_sheets").get(0).getAsJsonObject();
        // The sheet's paper_id must be that of the paper opened through its title.
        assertEquals(9301, sheet.get("paper_id").getAsInt());
    }

    @Test
    public void theDailyExerciseIsAnsweredHandedInAndReportedAndItsWrongAnswerJoinsTheBook() {
        Activity exercise = startDailyExercise(home).get();
        // findStart matches shown option text starting with "E. ", so it picks the fifth option;
        // with A correct, this gives the exercise exactly one wrong answer.
        Await.until("the questions", () -> findStart(exercise.getWindow().getDecorView(), "E. ") != null);
        findStart(exercise.getWindow().getDecorView(), "E. ").performClick(); // the first question's answer is A
        exercise.findViewById(R.id.bottom_bar_btn_3).performClick(); // the answer shows
        exercise.findViewById(R.id.bottom_bar_btn_3).performClick(); // then the button keeps the question
        // The second press of the button keeps the question, and the test waits until the
        // favorites collection holds two entries.
        Await.until("the favourite", () -> server.getStore().collection("favorites").size() == 2);
        exercise.findViewById(R.id.bottom_bar_btn_2).performClick(); // 答题卡
        Await.until("the answer card", () -> exercise.findViewById(R.id.btn_commit) != null);
        exercise.findViewById(R.id.btn_commit).performClick();
        Await.until("the hand-in prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_back_tip_save).performClick();

        Await.until("the hand-in", exercise::isFinishing);
        Activity report = open(exercise);
        TextView counts = report.findViewById(R.id.report_tv_counts);
        Await.until("the report", () -> counts.getText().length() > 0);
        // The expected text is built from the same string resource with the same arguments, so the
        // check does not depend on the resource's wording.
        assertEquals(report.getString(R.string.report_counts, 5, 0, 1, 4), counts.getText().toString());

        // Back on the home feed, the wrong-question icon is found by its mipmap tag, as the other
        // icons are.
        find(home.findViewById(R.id.recycleView), R.mipmap.home_ic_feature_wrong).performClick();
        TextView total = open(home).findViewById(R.id.total_error_count);
        // the store held four questions this user got wrong in the first subject
        Await.until("the wrong-question count", () -> "5".contentEquals(total.getText()));
    }

    @Test
    public void theCountSavedInThePracticeOptionsIsTheDailyExercisesCount() {
        // Picks 5 on a separate options screen first; the test then saves on the count screen
        // without picking a number, so the 5 checked below must come from the saved option.
        Robolectric.setupActivity(SelectQuestionActivity.class).findViewById(R.id.request_num_5).performClick();
        RecyclerView feed = home.findViewById(R.id.recycleView);
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_day_exercise) != null);
        find(feed, R.mipmap.home_ic_feature_day_exercise).performClick();
        Activity count = open(home);
        Await.until("the question counts", () -> count.findViewById(R.id.request_num_save) != null);
        count.findViewById(R.id.request_num_save).performClick();

        open(count);
        Await.until("the exercise", () -> server.getStore().collection("homeworks").size() == 2); // one was kept before
        // Index 1 is the homework this test added after the one already in the store; it must list
        // five question ids.
        assertEquals(5, server.getStore().collection("homeworks").get(1).getAsJsonObject().getAsJsonArray("question_ids").size());
    }

    @Test
    public void theAnswerCardPageStillListsTheQuestionsWhenTheExerciseIsRecreated() {
        // The controller is kept, not just its activity, so that recreate can be called on it.
        ActivityController<? extends Activity> exercise = startDailyExercise(home);
        toTheAnswerCard(exercise.get());
        exercise.recreate(); // as on a rotation: the exercise comes back on its first question
        toTheAnswerCard(exercise.get());
    }

    private static void toTheAnswerCard(Activity exercise) {
        // The condition itself clicks 下一题, so every check moves the exercise one page on, and the
        // wait ends once question 5's answer card item is shown.
        Await.until("the answer card listing question 5", () -> {
            exercise.findViewById(R.id.bottom_bar_btn_4).performClick(); // 下一题, up to the answer card page
            return Views.find(exercise.getWindow().getDecorView(), v -> v.getId() == R.id.tv_answer_card_item
                    && v.isShown() && "5".contentEquals(((TextView) v).getText())) != null;
        });
    }

    /** From the home feed: 每日一练, five questions, and the exercise they start. */
    static ActivityController<? extends Activity> startDailyExercise(Activity home) {
        // Follows the same path as the daily-exercise tap above: wait for the grid, click the
        // icon, open the count screen.
        RecyclerView feed = home.findViewById(R.id.recycleView);
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_day_exercise) != null);
        find(feed, R.mipmap.home_ic_feature_day_exercise).performClick();
        Activity count = open(home);
        Await.until("the question counts", () -> count.findViewById(R.id.request_num_5) != null);
        // Picks 5 before saving, so the exercise starts with five questions whatever option is
        // already saved.
        count.findViewById(R.id.request_num_5).performClick();
        count.findViewById(R.id.request_num_save).performClick();
        // Returns the controller rather than the activity, so callers can recreate it.
        return start(count);
    }

    /**
     * Only shown TextViews count, so hidden options with the same prefix are passed over.
     */
    private static View findStart(View root, String start) {
        return Views.find(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().startsWith(start));
    }

    /**
     * Builds the next screen and returns its activity, for callers that have no need of the
     * controller.
     */
    private static Activity open(Activity from) {
        return start(from).get();
    }

    private static ActivityController<? extends Activity> start(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads the
        // next start; if nothing was started, next is null and the call below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so whichever activity the app started
            // is built, with setup running it up to resumed.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an AssertionError, so the test fails without each
            // caller declaring it.
            throw new AssertionError(e);
        }
    }

    /**
     * Because && binds tighter than ||, a tag match counts even for hidden views; a text match
     * needs a shown TextView, and an Integer argument can only match a tag, never the text.
     */
    private static View find(View root, Object tagOrText) {
        return Views.find(root, v -> tagOrText.equals(v.getTag()) || v instanceof TextView && v.isShown()
                && tagOrText.equals(((TextView) v).getText().toString()));
    }
}
