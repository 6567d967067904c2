/*
 * Drives the exam channel screen under Robolectric against a StandInServer whose store holds the
 * channel's lives, courses and goods. Before each test, setUp starts the server, saves signed-in
 * user 10001, picks exam 11 as the current exam and caches a category tree holding exams 11 and
 * 12, so the channel opens on exam 11 and its picker can offer 12; tearDown logs out and stops the
 * server. Tests find sections by the title models in the adapter's data and views by exact text,
 * and wait with Await.until because the screens load asynchronously.
 */
package com.zaltenex.newclass.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonElement;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.newclass.mall.examchannel.ExamChannelAdapter;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The exam channel page of the user's exam: lives, course groups and goods; another exam picked. */
@RunWith(RobolectricTestRunner.class)
public class ExamChannelTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own StandInServer
     * object.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Must come before any screen is built, since the screens load their data from the server
        // as they open.
        server.startAndRedirect();
        User user = new User();
        // Id 10001 is what the first test later looks for in the live_subscriptions collection to
        // confirm a reservation.
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        // Exam 11 is the one the channel opens on and the one the second test's refresh messages
        // name.
        EduPrefStore.getInstance().saveSecondCategory(RuntimeEnvironment.getApplication(), "11", "执业药师");
        Categories top = category(1, "医药类考试");
        // Exam 12 under the same top category is what the first test's picker switches to.
        top.setChildren(Arrays.asList(category(11, "执业药师"), category(12, "护士资格")));
        CategoriesStorage.getInstance().saveCategories(Arrays.asList(top));
    }

    @After
    public void tearDown() {
        // Undoes saveUser so the signed-in state does not carry over into the next test.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private static Categories category(long id, String name) {
        Categories c = new Categories();
        c.setId(id);
        c.setName(name);
        return c;
    }

    private static View text(View root, String text) {
        // contentEquals needs the whole text to match, so a label with extra characters is not
        // found; the tests treat a null result as no such view.
        return Views.find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The section titles of the page, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out children, so titles of rows scrolled
        // off screen still count.
        for (Visitable row : ((ExamChannelAdapter) list.getAdapter()).getDataList()) {
            if (row instanceof ExamChannelItemTitleModel) {
                titles.add(((ExamChannelItemTitleModel) row).getTitle());
            }
        }
        return titles;
    }

    private static Activity openChannel() throws Exception {
        // asSubclass makes a loaded class that is not an Activity fail here with a
        // ClassCastException.
        Class<? extends Activity> type = Class.forName("com.zaltenex.newclass.mall.examchannel.ExamChannelActivity")
                .asSubclass(Activity.class);
        // Robolectric's setup() takes the activity through create, start, resume and visible
        // before get() returns it.
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void showsTheExamsLivesAndCoursesAndReloadsForAnotherExam() throws Exception {
        Activity channel = openChannel();
        View root = channel.getWindow().getDecorView();
        RecyclerView list = channel.findViewById(R.id.recycler_view);
        // Three titles mean all sections have loaded; the row count is read only after that, so
        // expanding can be checked as a difference.
        Await.until("the channel", () -> titles(list).size() == 3);
        assertEquals(Arrays.asList("直播公开课", "药学专业课程", "更多好课"), titles(list));
        int rows = list.getAdapter().getItemCount();

        text(root, "展开近期直播").performClick();
        // Expanding the lives adds exactly two rows to the adapter: the count taken above plus 2.
        Await.until("the further lives", () -> list.getAdapter().getItemCount() == rows + 2);
        View reserve = text(root, "立即预约");
        reserve.performClick();
        // The reservation is checked first in the server's live_subscriptions collection, by the
        // user id 10001, and then on screen by the button changing to 已预约.
        Await.until("the reservation", () -> server.getStore().collection("live_subscriptions").toString().contains("10001"));
        Await.until("the reserved live", () -> text(root, "已预约") != null);

        channel.findViewById(R.id.title_bar_right).performClick();
        // The title bar's right view opens the exam picker as a PopupWindow; the application's
        // shadow returns the one shown last.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        Await.until("the exams", () -> text(window.getContentView(), "护士资格") != null);
        text(window.getContentView(), "护士资格").performClick();
        // Switching to exam 12 reloads the same RecyclerView, so the list reference taken earlier
        // is reused to await the new exam's section title.
        Await.until("the other exam's page", () -> titles(list).contains("护士资格课程"));
        assertEquals("护士资格", ((TextView) channel.findViewById(R.id.title_bar_title)).getText().toString());
        assertNotNull(text(root, "基础护理高频考点"));
    }

    @Test
    public void livesReservedElsewhereShowReservedOnceExpanded() throws Exception {
        Activity channel = openChannel();
        View root = channel.getWindow().getDecorView();
        RecyclerView list = channel.findViewById(R.id.recycler_view);
        Await.until("the channel", () -> titles(list).size() == 3);
        int rows = list.getAdapter().getItemCount();
        for (int liveId : new int[] {3002, 3003}) {
            // One message per live, lives 3002 and 3003 of exam 11, is posted before the list is
            // expanded, so the rows that expanding adds must already show both as reserved.
            EventBus.getDefault().post(LogicMessage.of(LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE)
                    .put("secondCategoryId", 11).put("liveId", liveId));
        }

        text(root, "展开近期直播").performClick();
        Await.until("the further lives", () -> list.getAdapter().getItemCount() == rows + 2);
        // Lets pending work settle before checking that no 立即预约 button is left among the expanded
        // lives.
        Await.idle(500);
        assertNull(text(root, "立即预约"));
    }

    @Test
    public void theChannelRecreatedShowsOnePageOfTheExam() throws Exception {
        Class<? extends Activity> type = Class.forName("com.zaltenex.newclass.mall.examchannel.ExamChannelActivity")
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        // recreate() destroys and rebuilds the activity as on a configuration change;
        // controller.get() then returns the new instance.
        controller.recreate();
        Activity channel = controller.get();
        RecyclerView list = channel.findViewById(R.id.recycler_view);
        Await.until("the channel", () -> titles(list).size() == 3);
        // Exactly one child in the container shows the rebuilt activity holds one channel page,
        // not a restored page plus a new one.
        assertEquals(1, ((ViewGroup) channel.findViewById(R.id.exam_channel_container)).getChildCount());
    }

    @Test
    public void aGroupBuyWithoutItsTermsStillOpensTheCourse() {
        for (JsonElement goods : server.getStore().collection("goods_details")) {
            // Only goods 5002 loses the info field of its goodsActivity, and this happens in the
            // store before the detail screen requests it.
            if (goods.getAsJsonObject().get("id").getAsInt() == 5002) {
                goods.getAsJsonObject().getAsJsonObject("goodsActivity").remove("info");
            }
        }
        // The detail screen is opened directly with group id 5002 in extra_group_id, not through
        // the channel.
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailActivity.class).putExtra("extra_group_id", 5002)).setup().get();
        Await.until("the course", () -> text(detail.getWindow().getDecorView(), "药学专业知识专项班") != null);
        // Without the removed terms the countdown stays GONE while the course title still appears.
        assertEquals(View.GONE, detail.findViewById(R.id.countdown_view).getVisibility());
    }
}
