/*
 * Opens a sales activity's page and checks what the local server returns for two activity ids.
 * Activity 901 is opened through the router, which starts the page on the application. The test
 * builds the page from that intent, checks its title, banners and goods rows, advances the main
 * looper until a countdown changes, and taps a goods row to get its detail intent. Activity 999 is
 * built straight from createIntent and must end in the error view.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;
import com.lorlanex.android.tiku.Await;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A sales activity's page, opened through the router: its banners and goods with their countdowns. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentRecommendCourseTest {

    /**
     * Each test's own server instance, started in setUp and stopped in tearDown.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Started before the page is built, since the page asks for its data during setup().
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        // Stopped so that no server outlives its test.
        server.stop();
    }

    @Test
    public void anActivitysGoodsCountDownAndOpenTheirDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // The page is started from the application context, so the started intent is read from the
        // application's shadow and not from an activity's.
        ExcellentRecommendCourseActivity.openByRouter(app, 901, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ExcellentRecommendCourseActivity page = Robolectric.buildActivity(ExcellentRecommendCourseActivity.class, intent)
                .setup().get();
        assertEquals("限时抢购", ((TextView) page.findViewById(R.id.tv_middle_title)).getText().toString());
        ListView list = page.findViewById(R.id.lv_excellent_course);
        // The list adapter counts the banner header as row 0, so two goods give a count of 3.
        Await.until("the goods", () -> list.getAdapter().getCount() == 3); // the banner header and two goods
        // The test takes the banner pager's adapter count less two as the number of banners. Here
        // that is 4 − 2 = 2.
        assertEquals(2, ((LoopViewPager) page.findViewById(R.id.lvp_advertise)).getAdapter().getCount() - 2);

        // Row 1 is the first goods, right after the header.
        assertEquals("1人已购买", ((TextView) list.getChildAt(1).findViewById(R.id.feed_goods_buyers)).getText().toString());
        TextView countdown = list.getChildAt(1).findViewById(R.id.feed_goods_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Only the first goods shows a countdown. The second goods keeps it hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.feed_goods_countdown).getVisibility());
        String before = countdown.getText().toString();
        // Each poll moves the main looper one second forward. The loop ends as soon as the redrawn
        // text differs from the text read before.
        Await.until("the countdown ticking", () -> { // the page redraws it every second
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The view is looked up again on every poll rather than reusing countdown, so the text
            // comes from whatever view row 1 holds after a redraw.
            return !before.equals(((TextView) list.getChildAt(1).findViewById(R.id.feed_goods_countdown)).getText().toString());
        });

        // The header counts as a position, so the first goods is clicked at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods detail gets the goods' group id 5001. The default of 0 makes a missing extra
        // fail the assertion.
        assertEquals(5001, detail.getIntExtra("extra_group_id", 0));
    }

    @Test
    public void anUnknownActivityShowsTheErrorState() {
        // The intent is made directly with an id the server does not know, skipping the router.
        Intent intent = ExcellentRecommendCourseActivity.createIntent(RuntimeEnvironment.getApplication(), 999, "活动");
        ExcellentRecommendCourseActivity page = Robolectric.buildActivity(ExcellentRecommendCourseActivity.class, intent)
                .setup().get();
        View error = page.findViewById(R.id.loading_network_text);
        // isShown is true only when the view and all its ancestors are visible, so the error view
        // must really be on screen.
        Await.until("the error state", error::isShown);
    }
}
