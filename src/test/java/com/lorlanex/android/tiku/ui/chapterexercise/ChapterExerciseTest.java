/*
 * Checks that the chapter-exercise screen lists only the chapters of the chosen exam's material
 * and follows the exam switch. The test picks an exam with HomeFeedTest.pickExam, then clicks the
 * home feed feature tagged R.mipmap.home_ic_feature_essence. That starts EssenceChapterActivity,
 * whose shown TextViews it searches by text. After the exam at group 0, child 1 is picked, a new
 * chapter screen must show that exam's chapters and not the first exam's.
 */
package com.lorlanex.android.tiku.ui.chapterexercise;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.essence.EssenceChapterActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chapter tree of the chapter-exercise screen, opened from the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ChapterExerciseTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTreeIsTheExamMaterialsAndFollowsTheExamSwitch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Group 0, child 0 is the first exam in the first group; later, child 1 is its sibling.
        HomeFeedTest.pickExam(home, 0, 0);
        Activity chapters = openChapters(home);
        Await.until("the first material's chapters", () -> find(chapters, "第一章 药物与药学专业知识") != null);
        // the same question box also holds a chapter of the exam's other material
        assertNull(find(chapters, "第一章 药物化学与药物分析"));

        HomeFeedTest.pickExam(home, 0, 1);
        Activity switched = openChapters(home);
        Await.until("the other exam's material", () -> find(switched, "第一章 基础护理知识和技能") != null);
        assertNull(find(switched, "第一章 药物与药学专业知识"));
    }

    private static Activity openChapters(HomeActivity home) {
        // The feature is found by its tag, which holds the icon's resource id boxed as an Integer.
        // The wait lets the feed bind before the click, and the started intent is used to build
        // the chapter screen.
        View feed = home.findViewById(R.id.recycleView);
        Await.until("the feature grid", () -> Views.find(feed,
                v -> Integer.valueOf(R.mipmap.home_ic_feature_essence).equals(v.getTag())) != null);
        Views.find(feed, v -> Integer.valueOf(R.mipmap.home_ic_feature_essence).equals(v.getTag())).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(EssenceChapterActivity.class, next).setup().get();
    }

    private static View find(Activity activity, String text) {
        // contentEquals compares the CharSequence directly, so styled text also matches; views
        // that are not shown are ignored.
        return Views.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.contentEquals(((TextView) v).getText()));
    }
}
