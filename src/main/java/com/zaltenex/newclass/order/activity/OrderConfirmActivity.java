/*
 * Shows a cart before it becomes an order and then places the order. Either start method packs the
 * purchase into intent extras; onCreate reads the cart id, period count, room id, source and
 * group-buy flag back, binds the views and calls loadCart. The cart answer goes through bindCart,
 * which fills one row per goods item plus the total and enables submitting. submitOrder sends the
 * same cart id, period count, room id and source to createOrder and, on success, showSubmitted
 * turns the message view into the result. Both requests run on the io scheduler, answer on the
 * main thread and are held in one CompositeSubscription cleared in onDestroy.
 */
package com.zaltenex.newclass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.order.entity.BuyOrder;
import com.edu24.data.server.order.entity.CartDetail;
import com.edu24.data.server.order.response.BuyOrderRes;
import com.edu24.data.server.order.response.CartDetailRes;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Order confirmation: lists the goods of a cart with their prices and the total the server
 * computes, and submits the order. The server records the order unpaid; this screen then shows the
 * order code and the sum still to pay. Payment itself is not part of this build.
 */
public class OrderConfirmActivity extends BaseActivity {

    /**
     * Keys shared by the two start methods and onCreate; a key written under one name and read
     * under another would silently fall back to the getter's default.
     */
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_CART_ID = "extra_cart_id";
    private static final String EXTRA_UPGRADE = "extra_upgrade";
    private static final String EXTRA_PERIOD_COUNT = "extra_period_count";
    private static final String EXTRA_ROOM_ID = "extra_room_id";
    private static final String EXTRA_SOURCE = "extra_source";
    private static final String EXTRA_TRADE_TYPE = "extra_trade_type";
    private static final String EXTRA_PIN_TUAN = "extra_pin_tuan";
    private static final String EXTRA_PINTUAN_ID = "extra_pintuan_id";

    /**
     * Holds the cart and order requests so onDestroy can drop them and no late answer touches the
     * views of a destroyed screen.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IServerApi api;

    private String cartId;
    /**
     * Read with a default of -1, so a caller that omits it gets no period line in bindCart, which
     * only shows values above 0; the same value is still sent to createOrder.
     */
    private int periodCount;
    private long roomId;
    private String source;
    private boolean pinTuan;

    private TextView messageView;
    private LinearLayout goodsContainer;
    private TextView extraView;
    private TextView totalView;
    private Button submitView;

    /** Opens the confirmation of a normal (or upgrade) purchase of the cart. */
    public static void start(Context context, int groupId, String cartId, boolean upgrade,
                             int periodCount, long roomId, String source) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CART_ID, cartId);
        intent.putExtra(EXTRA_UPGRADE, upgrade);
        intent.putExtra(EXTRA_PERIOD_COUNT, periodCount);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_SOURCE, source);
        // NEW_TASK lets a caller pass a context that is not an Activity, such as the application
        // context, to startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the confirmation of a group-buy purchase; {@code pintuanId} 0 opens a new group. */
    public static void startForPinTuan(Context context, int groupId, String cartId, int tradeType,
                                       boolean pinTuan, long pintuanId, int periodCount, long roomId,
                                       String source) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CART_ID, cartId);
        intent.putExtra(EXTRA_TRADE_TYPE, tradeType);
        intent.putExtra(EXTRA_PIN_TUAN, pinTuan);
        intent.putExtra(EXTRA_PINTUAN_ID, pintuanId);
        intent.putExtra(EXTRA_PERIOD_COUNT, periodCount);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_order_confirm);
        Intent intent = getIntent();
        cartId = intent.getStringExtra(EXTRA_CART_ID);
        periodCount = intent.getIntExtra(EXTRA_PERIOD_COUNT, -1);
        roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0);
        source = intent.getStringExtra(EXTRA_SOURCE);
        pinTuan = intent.getBooleanExtra(EXTRA_PIN_TUAN, false);
        api = DataApiFactory.getInstance().getServerApi();

        messageView = findViewById(R.id.order_confirm_message);
        goodsContainer = findViewById(R.id.order_confirm_goods_container);
        extraView = findViewById(R.id.order_confirm_extra);
        totalView = findViewById(R.id.order_confirm_total);
        submitView = findViewById(R.id.order_confirm_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // While the message view shows a load failure it doubles as a retry button; showSubmitted
        // removes this listener.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCart();
            }
        });
        loadCart();
    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes pending requests before the views go away.
        subscriptions.clear();
        super.onDestroy();
    }

    /** Loads the cart's goods and total from the server. */
    private void loadCart() {
        // Hiding the message first means a retry tapped from the failure text clears it until the
        // new answer decides what to show.
        messageView.setVisibility(View.GONE);
        subscriptions.add(api.getCartDetail(ServiceFactory.getAccountService().getHqToken(), cartId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(OrderConfirmActivity.this, e);
                        showLoadFailure();
                    }

                    @Override
                    public void onNext(CartDetailRes res) {
                        // A reply counts only when it is present, marked successful and carries
                        // data; anything else shows the same failure text as a network error.
                        if (res != null && res.isSuccessful() && res.data != null) {
                            bindCart(res.data);
                        } else {
                            showLoadFailure();
                        }
                    }
                }));
    }

    private void showLoadFailure() {
        messageView.setText(R.string.order_load_failed);
        messageView.setVisibility(View.VISIBLE);
    }

    private void bindCart(CartDetail cart) {
        // Rows are cleared first because a retry binds again into the same container; a null goods
        // list leaves it empty but still shows the total.
        goodsContainer.removeAllViews();
        if (cart.goodsList != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (CartDetail.CartGoods goods : cart.goodsList) {
                View row = inflater.inflate(R.layout.order_item_confirm_goods, goodsContainer, false);
                ((TextView) row.findViewById(R.id.order_goods_name)).setText(goods.name);
                ((TextView) row.findViewById(R.id.order_goods_price)).setText(
                        getString(R.string.order_confirm_goods_price, formatMoney(goods.salePrice)));
                goodsContainer.addView(row);
            }
        }
        // The group-buy and period lines are joined by a newline only when both are present, e.g.
        // pinTuan true with periodCount 3 gives two lines, while false with -1 gives an empty
        // text.
        StringBuilder extra = new StringBuilder();
        if (pinTuan) {
            extra.append(getString(R.string.order_confirm_pin_tuan));
        }
        if (periodCount > 0) {
            if (extra.length() > 0) {
                extra.append('\n');
            }
            extra.append(getString(R.string.order_confirm_period_count, periodCount));
        }
        extraView.setText(extra);
        totalView.setText(getString(R.string.order_confirm_total, formatMoney(cart.totalPrice)));
        // Submitting becomes possible once a cart has been bound; submitOrder disables it again.
        submitView.setEnabled(true);
    }

    /** Submits the order; the server answers with the new, unpaid order. */
    private void submitOrder() {
        // Disabled before the call so a second tap cannot send a second order; only the failure
        // paths enable it again, so after success it stays off.
        submitView.setEnabled(false);
        subscriptions.add(api.createOrder(ServiceFactory.getAccountService().getHqToken(), cartId,
                periodCount, roomId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BuyOrderRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(OrderConfirmActivity.this, e);
                        submitView.setEnabled(true);
                        ToastUtil.showMessage(getApplicationContext(), "提交订单失败");
                    }

                    @Override
                    public void onNext(BuyOrderRes res) {
                        if (res != null && res.isSuccessful() && res.data != null) {
                            showSubmitted(res.data);
                        } else {
                            submitView.setEnabled(true);
                            // The server's tips are appended to the failure text when the status
                            // carries non-empty ones; otherwise only the plain failure text is
                            // shown.
                            String tips = res != null && res.mStatus != null && !TextUtils.isEmpty(res.mStatus.tips)
                                    ? res.mStatus.tips : "";
                            ToastUtil.showMessage(getApplicationContext(), "提交订单失败" + tips);
                        }
                    }
                }));
    }

    private void showSubmitted(BuyOrder order) {
        // The remaining sum is money minus payed, e.g. 199.0 - 50.0 shows 149.00; the rounding in
        // formatMoney also absorbs double noise, so 0.3 - 0.1, which gives 0.19999999999999998,
        // shows 0.20.
        messageView.setText(getString(R.string.order_order_code, order.buyOrderCode) + "\n"
                + getString(R.string.order_confirm_submitted, formatMoney(order.money - order.payed)));
        // Dropping the click listener keeps a tap on the result from reloading the cart over it.
        messageView.setOnClickListener(null);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, so 12.345 becomes
     * 12.35 under HALF_UP and 5.0 becomes 5.00; toPlainString avoids exponent notation for very
     * large or very small values.
     */
    private static String formatMoney(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
