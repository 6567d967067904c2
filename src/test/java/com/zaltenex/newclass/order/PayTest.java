/*
 * Pays order 9001 and copies of it from the detail screen, using the StandInServer's orders
 * collection both to add orders and to check that none became paid. openPay builds the detail,
 * waits for the unpaid state, taps pay and waits for all seven pay method rows, so each test
 * starts on a loaded pay screen. stages reads the instalment rows as text with the checked one
 * starred, so a whole quote can be compared as strings.
 */
package com.zaltenex.newclass.order;

import static com.zaltenex.newclass.order.OrdersTest.next;
import static com.zaltenex.newclass.order.OrdersTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.newclass.order.activity.OrderDetailActivity;
import com.zaltenex.newclass.order.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paying an order from its detail: every pay method, and the Huabei instalment quote. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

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

    private Activity openPay(long orderId) {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("extra_order_id", orderId)).setup().get();
        // Waiting for 待付款 makes sure the order has loaded before pay is tapped.
        Await.until("the order", () -> "待付款".equals(OrdersTest.text(detail, R.id.tv_pay_status)));
        detail.findViewById(R.id.order_btn_pay).performClick();
        Activity pay = next(detail);
        RecyclerView methods = pay.findViewById(R.id.pay_method_list);
        // Seven rows: the study card plus the six methods the first test tries.
        Await.until("the pay methods", () -> methods.getAdapter().getItemCount() == 7);
        return pay;
    }

    private static List<String> stages(Activity pay) {
        RecyclerView list = pay.findViewById(R.id.pay_stage_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView stage = (TextView) list.getChildAt(i);
            // Each stage row is a TextView that is also Checkable; a checked row reading ¥660 ×
            // 3期（免息） becomes "* ¥660 × 3期（免息）".
            texts.add((((android.widget.Checkable) stage).isChecked() ? "* " : "") + stage.getText());
        }
        return texts;
    }

    private JsonObject order(long id) {
        for (JsonElement e : server.getStore().collection("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void anOrderStaysUnpaidAfterEveryPayMethod() {
        Activity pay = openPay(9001);
        // The study card row is listed but disabled.
        assertFalse("no study card to pay with", withText(pay, "学习卡").isEnabled());
        TextView result = pay.findViewById(R.id.pay_result);
        String[] methods = {"微信支付", "支付宝", "花呗分期", "花呗月付", "京东支付", "分期乐"};
        for (String method : methods) {
            withText(pay, method).performClick();
            // The instalment method needs its stages loaded before submit is tapped.
            if (method.equals("花呗分期")) {
                Await.until("the instalments", () -> !stages(pay).isEmpty());
            }
            pay.findViewById(R.id.pay_submit).performClick();
            // Each method must end with the result text saying the order is still unpaid.
            Await.until(method + "'s answer", () -> result.getText().toString().endsWith("订单仍待付款"));
        }
        // payed and state both stay 0, and the store records one pay attempt per method, six in
        // all.
        assertEquals(0, order(9001).get("payed").getAsInt());
        assertEquals(0, order(9001).get("state").getAsInt());
        assertEquals(methods.length, server.getStore().collection("pay_attempts").size());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theInstalmentQuoteMarksFreeStagesAndDropsRuledOutOnes() {
        Activity pay = openPay(9001);
        withText(pay, "花呗分期").performClick();
        Await.until("the instalments", () -> stages(pay).size() == 3);
        // 1980 over 3 free stages is 660 each; for 6 stages, 1980 / 6 = 330 plus a 14.85 fee gives
        // 344.85.
        assertEquals("* ¥660 × 3期（免息）", stages(pay).get(0));
        assertEquals("¥344.85 × 6期（含手续费¥14.85/期）", stages(pay).get(1));

        JsonObject other = order(9001).deepCopy();
        other.addProperty("id", 9101);
        other.addProperty("goodsIds", "60012");
        // Goods 60012 with money 2980 gets only two stages, the first free: 2980 / 3 = 993.33.
        other.addProperty("money", 2980);
        server.getStore().collection("orders").add(other);
        Activity second = openPay(9101);
        withText(second, "花呗分期").performClick();
        Await.until("the instalments " + stages(second), () -> stages(second).size() == 2);
        assertEquals("* ¥993.33 × 3期（免息）", stages(second).get(0));

        JsonObject plain = other.deepCopy();
        plain.addProperty("id", 9102);
        plain.addProperty("goodsIds", ""); // goods without specs: no rule of any goods applies
        server.getStore().collection("orders").add(plain);
        Activity third = openPay(9102);
        withText(third, "花呗分期").performClick();
        Await.until("the instalments", () -> !stages(third).isEmpty());
        // With money 2980 and no goods, every stage carries a fee: 993.33 + 22.85 = 1016.18, 2980
        // / 6 = 496.67 + 22.35 = 519.02, and 2980 / 12 = 248.33 + 18.63 = 266.96; no row is
        // checked.
        assertEquals(Arrays.asList("¥1016.18 × 3期（含手续费¥22.85/期）", "¥519.02 × 6期（含手续费¥22.35/期）",
                "¥266.96 × 12期（含手续费¥18.63/期）"), stages(third));
    }
}
