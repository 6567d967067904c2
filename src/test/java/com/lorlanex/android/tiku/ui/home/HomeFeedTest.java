/*
 * Checks the home feed of HomeActivity, with data from StandInServer. It covers an empty feed
 * before an exam is chosen, the sections after one is picked, each feature opening its screen,
 * pull-to-refresh reloading, and where a chapter-record refresh lands. pickExam, also used by
 * other test classes, walks the header's switch button, SelectExamActivity and
 * EditSubjectActivity. sectionTypes flattens HomeAdapter's section pairs into a list of types,
 * which count and the waits query. One test changes the server's store between loads to see the
 * feed follow it.
 */
package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.activity.ExerciseSelectQuestionNumberActivity;
import com.lorlanex.android.tiku.activity.HistoryExamActivity;
import com.lorlanex.android.tiku.activity.NewBrushRankActivity;
import com.lorlanex.android.tiku.ui.essence.EssenceChapterActivity;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.wrong.MyWrongQuestionActivity;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed in HomeActivity, with its data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void aNewUserPicksAnExamAndTheFeedFills() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycleView);
        Await.idle(500);
        // With no exam the adapter has no items; after a further second on the main looper no
        // refresh spinner may remain.
        assertEquals("no exam chosen, nothing to show", 0, feed.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("nor a spinner", ((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        pickExam(home, 0, 0);

        Await.until("the feed", () -> feed.getAdapter().getItemCount() > 0);
        assertEquals("执业药师", ((TextView) home.findViewById(R.id.tv_home_title)).getText().toString());
        // chapter records, features, activities, banners, lives, two group-buy rows, two courses
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 7, 7, 8, 8), sectionTypes(feed));
    }

    @Test
    public void everyFeatureOpensItsScreenForANewUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycleView);
        pickExam(home, 0, 0);
        // Waits for the wrong-questions icon, the last of the six features, so the whole grid is
        // bound before clicking.
        Await.until("the feature grid", () -> findByTag(feed, R.mipmap.home_ic_feature_wrong) != null);

        // The three arrays line up by index: the icon tag to click, the activity it must start,
        // and the text that screen must show. A null text means a toast is expected instead.
        int[] features = {R.mipmap.home_ic_feature_day_exercise, R.mipmap.home_ic_feature_essence,
                R.mipmap.home_ic_feature_challenge, R.mipmap.home_ic_feature_wan_ren,
                R.mipmap.home_ic_feature_real, R.mipmap.home_ic_feature_wrong};
        Class<?>[] screens = {ExerciseSelectQuestionNumberActivity.class, EssenceChapterActivity.class,
                NewBrushRankActivity.class, MockExamActivity.class, HistoryExamActivity.class,
                MyWrongQuestionActivity.class};
        // what each shows from the stand-in's data: the exam's second subject, its first chapter,
        // the ranking's leader, (for a guest) the mock cover's refusal, the first mock paper, and
        // the second subject's tab
        String[] shows = {"药学专业知识（二）", "第一章 药物与药学专业知识", "学员一号", null,
                "药学专业知识（一）模拟试卷（一）", "药学专业知识（二）"};
        for (int i = 0; i < features.length; i++) {
            findByTag(feed, features[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each screen is built from its own intent; getNextStartedActivity removes it from
            // home's queue, so the next pass reads the next click's intent.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            String text = shows[i];
            if (text == null) {
                Await.until("the mock cover's answer", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                // The wait's message names the screen and the text, so a timeout tells which
                // feature failed.
                Await.until(screens[i].getSimpleName() + " showing " + text, () -> Views.find(
                        screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                                && text.contentEquals(((TextView) v).getText())) != null);
            }
        }
    }

    @Test
    public void pullingDownReloadsTheFeed() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycleView);
        pickExam(home, 0, 0);
        Await.until("the feed", () -> count(sectionTypes(feed), 8) > 0);

        // goods counts the type-8 rows; with the first goods entry removed from the server's
        // store, the reload must show one fewer. Example: two course rows before give one after.
        int goods = count(sectionTypes(feed), 8);
        server.getStore().collection("goods").remove(0);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field and
        // called directly, so this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull gesture's call
        Await.until("the reloaded feed", () -> count(sectionTypes(feed), 8) == goods - 1);
        // After the reload the spinner must be off.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void aChapterRecordRefreshGoesToItsOwnRowBelowTheWechatCard() {
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycleView);
        pickExam(home, 0, 0);
        // For a signed-in user, type 9 must come first in the list.
        Await.until("the WeChat card above the feed", () -> !sectionTypes(feed).isEmpty() && sectionTypes(feed).get(0) == 9);
        assertTrue("a signed-in user also gets the report card", sectionTypes(feed).contains(3));

        List<Integer> changed = new ArrayList<>();
        // Records the start position of each range change that carries the chapter_record payload
        // and ignores all other changes.
        feed.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if ("chapter_record".equals(payload)) {
                    changed.add(positionStart);
                }
            }
        });
        Await.until("the chapter records", () -> findPager(feed) != null);
        // Moving the chapter-record pager to its second page causes the refresh. It must hit
        // position 1, the row below the card at 0, not the card's row.
        findPager(feed).setCurrentItem(1);
        Await.until("the chapter record refresh", () -> !changed.isEmpty());
        assertEquals(Integer.valueOf(1), changed.get(0));
    }

    /** Switch exam in the header, pick an exam from the list, keep its subjects. */
    public static void pickExam(Activity home, int group, int child) {
        // The header's button must start SelectExamActivity. The group is expanded, and the child
        // is clicked by its flat position, which starts EditSubjectActivity. That screen's
        // title-right button is enabled once subjects load, and clicking it keeps them.
        home.findViewById(R.id.tv_home_title_right).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectExamActivity.class.getName(), select.getComponent().getClassName());
        SelectExamActivity exams = Robolectric.buildActivity(SelectExamActivity.class, select).setup().get();
        ExpandableListView list = exams.findViewById(R.id.expandListview);
        Await.until("the exams", () -> list.getExpandableListAdapter() != null);
        list.expandGroup(group);
        // getPackedPositionForChild packs group and child, and getFlatListPosition maps that to
        // the visible row, which exists only because the group was expanded first.
        list.performItemClick(null, list.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), 0);
        Intent subjects = shadowOf(exams).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditSubjectActivity.class, subjects).setup().get();
        View done = edit.findViewById(R.id.btn_title_right);
        Await.until("the subjects", done::isEnabled);
        done.performClick();
    }

    private static List<Integer> sectionTypes(RecyclerView feed) {
        List<Integer> types = new ArrayList<>();
        // Each pair holds a section type and its items. A non-empty section adds its type once, at
        // index 0, but types 7 and 8 add it for every item. Example: a type-8 section with two
        // courses gives 8, 8, and an empty section gives nothing.
        for (androidx.core.util.Pair<Integer, List<?>> section : ((HomeAdapter) feed.getAdapter()).getMPairs()) {
            for (int i = 0; i < section.second.size(); i++) {
                if (i == 0 || section.first == 7 || section.first == 8) {
                    types.add(section.first);
                }
            }
        }
        return types;
    }

    private static int count(List<Integer> types, int type) {
        // Returns 0 when the type does not occur.
        int n = 0;
        for (int t : types) {
            n += t == type ? 1 : 0;
        }
        return n;
    }

    private static View findByTag(View root, Object tag) {
        return Views.find(root, v -> tag.equals(v.getTag()));
    }

    private static ViewPager findPager(View root) {
        // Skips pagers with no adapter or only one page, so the match is a pager that can be moved
        // to index 1.
        return (ViewPager) Views.find(root, v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
                && ((ViewPager) v).getAdapter().getCount() > 1);
    }
}
