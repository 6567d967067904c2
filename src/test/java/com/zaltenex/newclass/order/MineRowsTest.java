/*
 * Checks the mine page's rows that open the user's coupons, addresses and deliveries, and the
 * activation screen, using OrdersTest.openFromMinePage to tap a row and build the screen it
 * starts. setUp starts the StandInServer and saves user 10001, so the lists show that user's
 * records; tearDown logs out and stops the server.
 */
package com.zaltenex.newclass.order;

import static com.zaltenex.newclass.order.OrdersTest.openFromMinePage;
import static com.zaltenex.newclass.order.OrdersTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.active.ActiveActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine page's coupon, address and delivery rows, and its activation state. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void theCouponAddressAndDeliveryRowsListTheUsersRecords() {
        // Each entry pairs a label, used only in the wait message, with the first line expected of
        // the list's first item; the order matches ids.
        String[][] rows = {{"coupon", "新人立减券 ¥50（满500元可用）"}, {"address", "[默认] 学员一号 13800000001"},
                {"delivery", "考点精编讲义（未发货）"}};
        int[] ids = {R.id.coupon, R.id.address, R.id.delivery};
        for (int i = 0; i < ids.length; i++) {
            Activity list = openFromMinePage(ids[i]);
            RecyclerView recycler = list.findViewById(R.id.order_list_recycler);
            Await.until(rows[i][0], () -> recycler.getChildCount() > 0);
            // Only the text before the first newline of the first child is compared, so later
            // lines of an item are not checked.
            assertEquals(rows[i][1], ((TextView) recycler.getChildAt(0)).getText().toString().split("\n")[0]);
        }
    }

    @Test
    public void theActivationStateOpensTheBoxGoodsAndActivatingOpensTheGoods() {
        // Saved before the mine page is opened, so the activation screen built from that page sees
        // box 101.
        EduPrefStore.getInstance().saveQuestionBoxId(RuntimeEnvironment.getApplication(), "101");
        Activity active = openFromMinePage(R.id.active);
        assertEquals(ActiveActivity.class, active.getClass());
        // the user's paid order 9002 holds goods group 5001, so that goods is activated
        Await.until("the box goods", () -> withText(active, "已激活") != null);
        // The activated goods shows its 已激活 label disabled.
        assertFalse(withText(active, "已激活").isEnabled());

        // Unlike withText, this matches 激活 exactly, so it skips the 已激活 label; only the intent it
        // starts is checked, the goods screen is not built.
        Views.find(active.getWindow().getDecorView(),
                v -> v instanceof TextView && "激活".contentEquals(((TextView) v).getText())).performClick();
        Intent goods = shadowOf(active).getNextStartedActivity();
        assertNotNull(goods);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
    }
}
