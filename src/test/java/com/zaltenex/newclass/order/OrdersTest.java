/*
 * Tests the order screens reached from the mine page: the grouped order list with its tabs and
 * paging, and an order's detail with cancel, invoice and address change. Before each test, setUp
 * starts the StandInServer and saves user 10001; tests read and edit the store's orders collection
 * both to set up cases and to check what the screens wrote there. The package-level helpers
 * openFromMinePage, next, withText and text are also called by MineRowsTest and PayTest, so
 * changing them changes those tests too.
 */
package com.zaltenex.newclass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.newclass.address.UserAddressManListActivity;
import com.zaltenex.newclass.order.activity.OrderDetailActivity;
import com.zaltenex.newclass.order.list.OrderGroupListActivity;
import com.zaltenex.newclass.order.makereceipt.MakeReceiptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The user's orders from the mine page: the tabs and their pages, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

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

    /** Taps a view of the mine page and opens the screen it starts. */
    static Activity openFromMinePage(int rowId) {
        // EXTRA_HOME_TAB opens the home screen on its mine tab, so rowId must be a view of that
        // tab.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(rowId).performClick();
        // Under Robolectric the tap only records a started intent; next builds that screen so the
        // caller gets a running activity.
        return next(activity);
    }

    /** Builds the screen that {@code from} started last. */
    static Activity next(Activity from) {
        // Robolectric removes the intent it returns, so a second call gives the next one; if
        // nothing was started the intent is null and the lines below throw a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is passed on, so the new screen gets the extras the tapped view
            // put in, such as an order id.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a class that can't be loaded into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static View withText(Activity activity, String text) {
        // Matches by prefix, unlike the exact matching in ExamChannelTest, so a view whose text
        // continues past the given words still matches.
        return Views.find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView tabList(FragmentActivity activity, int tab) {
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its pages; if that tab's fragment does not exist yet,
        // getView() is called on null and throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_group_view_pager + ":" + tab)
                .getView().findViewById(R.id.order_list_recycler);
    }

    private JsonObject order(int id) {
        // Linear scan by id over the store's orders; an id that is not there fails the test.
        for (com.google.gson.JsonElement e : server.getStore().collection("orders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void theOrdersRowListsTheOrdersByStateAndARowOpensItsDetail() {
        FragmentActivity list = (FragmentActivity) openFromMinePage(R.id.order);
        RecyclerView all = tabList(list, 0);
        // Tab 0 lists all four of the user's orders; the counts awaited below make tab 1 the one
        // unpaid order and tab 2 the two paid ones.
        Await.until("all orders", () -> all.getAdapter().getItemCount() == 4);
        assertTrue(withText(list, "执业药师全科精品班") != null);

        ((ViewPager) list.findViewById(R.id.order_group_view_pager)).setCurrentItem(1);
        RecyclerView unpaid = tabList(list, 1);
        Await.until("the unpaid orders", () -> unpaid.getAdapter().getItemCount() == 1);
        ((ViewPager) list.findViewById(R.id.order_group_view_pager)).setCurrentItem(2);
        // tabList is called inside the wait here, so the paid tab's fragment is looked up again on
        // each check instead of once.
        Await.until("the paid orders", () -> tabList(list, 2).getAdapter().getItemCount() == 2);

        // The first row of the all tab must open order 9001, passed to the detail as a long
        // extra_order_id.
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9001L, detail.getLongExtra("extra_order_id", 0));
    }

    @Test
    public void theUnpaidTabRecreatedStillListsTheUnpaidOrders() {
        // extra_tab 1 opens on the unpaid tab; the list must still load after recreate rebuilds
        // the activity.
        ActivityController<OrderGroupListActivity> controller = Robolectric.buildActivity(OrderGroupListActivity.class,
                new Intent().putExtra("extra_tab", 1)).setup();
        controller.recreate();
        RecyclerView unpaid = tabList(controller.get(), 1);
        Await.until("the unpaid orders", () -> unpaid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theListLoadsItsNextPageAtTheEnd() {
        // Eight copies of order 9001, ids 9100 to 9107, join the four orders, so the first page
        // holds 10 and the second page the remaining 2, for 12.
        for (int i = 0; i < 8; i++) {
            JsonObject extra = order(9001).deepCopy();
            extra.addProperty("id", 9100 + i);
            server.getStore().collection("orders").add(extra);
        }
        FragmentActivity list = (FragmentActivity) openFromMinePage(R.id.order);
        RecyclerView all = tabList(list, 0);
        Await.until("the first page", () -> all.getAdapter().getItemCount() == 10);
        // Scrolling to position 9, the last row of the first page, has to start loading the next
        // page.
        all.scrollToPosition(9);
        Await.until("the second page", () -> all.getAdapter().getItemCount() == 12);
    }

    @Test
    public void anUnpaidOrderOffersPayAndCancelAndCancelling() {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("extra_order_id", 9001L)).setup().get();
        // Order 9001 is unpaid, with 1980 to pay as the balance text shows.
        Await.until("the order", () -> "待付款".equals(text(detail, R.id.tv_pay_status)));
        assertEquals("需要支付 1980元", text(detail, R.id.tv_pay_balance));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_btn_pay).getVisibility());

        detail.findViewById(R.id.order_btn_cancel).performClick();
        Await.until("the cancel", () -> "已取消".equals(text(detail, R.id.tv_pay_status)));
        // Cancelling writes state 300 to order 9001 in the store, and the pay button then hides.
        assertEquals(300, order(9001).get("state").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.order_btn_pay).getVisibility());
    }

    @Test
    public void aPaidOrderTakesAnInvoiceRequestAndANewAddress() {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("extra_order_id", 9002L)).setup().get();
        // Order 9002 is paid and already has a contact address.
        Await.until("the order", () -> "已付款".equals(text(detail, R.id.tv_pay_status)));
        assertEquals("北京市海淀区学院路1号", text(detail, R.id.order_contacts_address));

        detail.findViewById(R.id.order_btn_invoice).performClick();
        Activity receipt = next(detail);
        assertTrue(receipt instanceof MakeReceiptActivity);
        ((EditText) receipt.findViewById(R.id.receipt_title)).setText("学员一号");
        ((EditText) receipt.findViewById(R.id.receipt_email)).setText("xueyuan@example.com");
        receipt.findViewById(R.id.receipt_submit).performClick();
        // The receipt screen finishes once its request is done; the store then holds invoiceState
        // 50 in order 9002's invoiceInfo.
        Await.until("the request", receipt::isFinishing);
        assertEquals(50, order(9002).getAsJsonObject("invoiceInfo").get("invoiceState").getAsInt());

        detail.findViewById(R.id.order_contacts_modify).performClick();
        // Changed after the detail asked for an address but before the address list is built, so
        // the list loads mobile 13900000002 and the detail can only show it through the address
        // picked there.
        server.getStore().collection("user_addresses").get(1).getAsJsonObject().addProperty("mobile", "13900000002");
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity addresses = Robolectric.buildActivity(UserAddressManListActivity.class, pick).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.order_list_recycler);
        Await.until("the addresses", () -> rows.getAdapter().getItemCount() == 2);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not pass results between screens by itself, so the address screen's
        // result intent is handed to the detail as the RESULT_OK answer to its pick request.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        Await.until("the new address", () -> "上海市徐汇区漕溪路2号".equals(text(detail, R.id.order_contacts_address)));
        // Picking also writes address 2 into order 9002 in the store.
        assertEquals(2, order(9002).get("addressId").getAsInt());
        assertEquals("13900000002", text(detail, R.id.order_contacts_phone));
    }
}
