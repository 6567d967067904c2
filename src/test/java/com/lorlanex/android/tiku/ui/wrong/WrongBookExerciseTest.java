package com.lorlanex.android.tiku.ui.wrong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.google.android.material.tabs.TabLayout;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.activity.CollectionActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Destroying wrong questions from the wrong-question book, as a signed-in user does. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookExerciseTest {

    private final StandInServer server = new StandInServer();
    private HomeActivity home;

    @Before
    public void setUp() {
        // The server starts and redirects before the user is saved and HomeActivity is built, so
        // the home screen's first requests reach it.
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFeedTest.pickExam(home, 0, 0);
        // Each call pops one started intent, and looping until null empties the queue. Later
        // getNextStartedActivity calls then return only intents that the test's own clicks
        // started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the exam pick opened
        }
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void aRightAnswerInTheWrongQuestionExerciseDestroysTheQuestion() {
        RecyclerView feed = home.findViewById(R.id.recycleView);
        // The feature grid loads asynchronously. The wrong-book feature is matched through find by
        // its icon resource used as the view tag.
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_wrong) != null);
        find(feed, R.mipmap.home_ic_feature_wrong).performClick();
        // Robolectric records started intents instead of launching them, so build turns the
        // recorded intent into a set-up activity.
        ActivityController<Activity> book = build(shadowOf(home).getNextStartedActivity());
        TextView total = book.get().findViewById(R.id.total_error_count);
        Await.until("the wrong-question count", () -> "4".contentEquals(total.getText()));

        book.get().findViewById(R.id.ll_title_container).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices.getListView()).performItemClick(0); // 消灭错题
        Await.idle(100);
        // Read from home's shadow, which the test uses for every screen's started intents, as it
        // does for the exercise below.
        Activity count = build(shadowOf(home).getNextStartedActivity()).get();
        // Pausing and stopping the book here lets the later start and resume bring the total up to
        // date, as the final wait expects.
        book.pause().stop();
        count.findViewById(R.id.tv_begin_exercise).performClick();
        Activity exercise = build(shadowOf(home).getNextStartedActivity()).get();
        // the first wrong question of the material is 510002, whose answer is B
        Await.until("the questions", () -> find(exercise.getWindow().getDecorView(), "B. 通用名（INN）") != null);
        find(exercise.getWindow().getDecorView(), "B. 通用名（INN）").performClick();
        exercise.findViewById(R.id.bottom_bar_btn_2).performClick(); // 答题卡
        Await.until("the answer card", () -> exercise.findViewById(R.id.btn_commit) != null);
        exercise.findViewById(R.id.btn_commit).performClick();
        Await.until("the hand-in prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_back_tip_save).performClick();
        Await.until("the hand-in", exercise::isFinishing);

        // Stays 0 if no record has questionId 510002. If several match, the last matching record
        // wins.
        int state = 0;
        for (JsonElement record : server.getStore().collection("wrong_questions")) {
            if (record.getAsJsonObject().get("questionId").getAsLong() == 510002) {
                state = record.getAsJsonObject().get("state").getAsInt();
            }
        }
        assertEquals(3, state); // destroyed
        book.start().resume();
        Await.until("the count after the exercise", () -> "3".contentEquals(total.getText()));
    }

    @Test
    public void theChapterTabListsTheChaptersAndOpensAChaptersWrongQuestions() {
        Activity book = chooseForChapter2(1); // 查看错题
        // The chapter's questions are started from the book, so the wait peeks at the book's queue
        // without consuming the intent that the next line takes.
        Await.until("the questions", () -> shadowOf(book).peekNextStartedActivity() != null);
        Intent questions = shadowOf(book).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), questions.getComponent().getClassName());
        assertArrayEquals(new long[]{510006}, questions.getLongArrayExtra("question_ids"));
    }

    @Test
    public void aChaptersExerciseHoldsOnlyThatChaptersWrongQuestions() {
        // Taken before the exercise starts, so the new homework is the one at index stored,
        // whatever records existed before.
        int stored = server.getStore().collection("homeworks").size();
        chooseForChapter2(0); // 消灭错题
        Activity count = build(shadowOf(home).getNextStartedActivity()).get();
        count.findViewById(R.id.tv_begin_exercise).performClick();
        build(shadowOf(home).getNextStartedActivity()); // the exercise
        // The exercise stores its homework on the server asynchronously. The collection growing by
        // exactly one marks that it has arrived.
        Await.until("the exercise", () -> server.getStore().collection("homeworks").size() == stored + 1);
        JsonArray homeworks = server.getStore().collection("homeworks");
        // question_ids is compared as JSON text, so both the order and the number form count.
        assertEquals("[510006]", homeworks.get(stored).getAsJsonObject().get("question_ids").toString());
    }

    /** Opens the book's chapter tab and picks {@code choice} of the second chapter's dialog. */
    private Activity chooseForChapter2(int choice) {
        RecyclerView feed = home.findViewById(R.id.recycleView);
        Await.until("the feature grid", () -> find(feed, R.mipmap.home_ic_feature_wrong) != null);
        find(feed, R.mipmap.home_ic_feature_wrong).performClick();
        Activity book = build(shadowOf(home).getNextStartedActivity()).get();
        TabLayout tabs = book.findViewById(R.id.tabs);
        Await.until("the tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).view.performClick(); // 章节
        Await.until("the chapters", () -> find(book.getWindow().getDecorView(), "第二章 药物的结构与作用") != null);
        android.view.View row = find(book.getWindow().getDecorView(), "第二章 药物的结构与作用");
        // Climbs from the matched text view up to the RecyclerView's direct child, the row whose
        // click opens the chapter's dialog.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // choice indexes the dialog's list: 0 starts the destroy exercise and 1 lists the
        // chapter's questions, as the callers show.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(choice);
        return book;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> build(Intent intent) {
        try {
            // The activity class is loaded by the name in the intent's component. The intent is
            // passed along so the activity sees its extras, and setup runs it through create,
            // start and resume.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static android.view.View find(android.view.View root, Object tagOrText) {
        // Matches a view by its tag, or a shown TextView by its exact text. The isShown check
        // skips hidden views that carry the same text.
        return Views.find(root, v -> tagOrText.equals(v.getTag()) || v instanceof TextView && v.isShown()
                && tagOrText.equals(((TextView) v).getText().toString()));
    }
}
