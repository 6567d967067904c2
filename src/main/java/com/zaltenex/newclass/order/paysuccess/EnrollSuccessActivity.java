/*
 * Shows the result of an enrolment. startWithOrder passes the sum, id and code the caller knows,
 * and onCreate shows these at once. For an id above 0, loadOrder fetches the order and bindOrder
 * overwrites the code and sum and sets the state text. start passes no extras, so only the
 * layout's own text and the start-learning button appear. The order request lives in one
 * CompositeSubscription, which onDestroy clears.
 */
package com.zaltenex.newclass.order.paysuccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.order.entity.BuyOrder;
import com.edu24.data.server.order.response.BuyOrderRes;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Enrolment result: shows the order as the server holds it (code, sum, and whether it is free,
 * paid or still to pay), with a button to start learning on the main screen. Opened without an
 * order it shows only the title and the button.
 */
public class EnrollSuccessActivity extends BaseActivity {

    private static final String EXTRA_MONEY = "extra_money";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_ORDER_CODE = "extra_order_code";

    /**
     * Holds the order request so onDestroy can cancel it. clear, unlike unsubscribe, leaves the
     * composite able to take later additions.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private TextView codeView;
    private TextView moneyView;
    private TextView stateView;

    /** Opens the screen with no order to show. */
    public static void start(Context context) {
        Intent intent = new Intent(context, EnrollSuccessActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the screen for the order with this id and code; {@code money} is the sum the caller knows. */
    public static void startWithOrder(Context context, double money, long orderId, String orderCode) {
        Intent intent = new Intent(context, EnrollSuccessActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_CODE, orderCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_enroll_success);
        codeView = findViewById(R.id.enroll_order_code);
        moneyView = findViewById(R.id.enroll_order_money);
        stateView = findViewById(R.id.enroll_order_state);
        findViewById(R.id.enroll_start_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the main screen and closes this one, so pressing back does not return to
                // the result.
                AppRouter.startHomeActivity(v.getContext(), true);
                finish();
            }
        });

        long orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        String orderCode = getIntent().getStringExtra(EXTRA_ORDER_CODE);
        // The intent's values show first, so the screen is filled even when the server request is
        // slow or fails.
        if (orderCode != null) {
            codeView.setText(getString(R.string.order_order_code, orderCode));
        }
        // hasExtra is checked because 0 is a valid sum. On a screen opened through start, the
        // money text stays as the layout has it.
        if (getIntent().hasExtra(EXTRA_MONEY)) {
            moneyView.setText(getString(R.string.order_enroll_money,
                    formatMoney(getIntent().getDoubleExtra(EXTRA_MONEY, 0))));
        }
        // Only a positive id is fetched. The default of 0 means no order was passed.
        if (orderId > 0) {
            loadOrder(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a request that is still running, so bindOrder never runs on a destroyed screen.
        subscriptions.clear();
        super.onDestroy();
    }

    /** Reads the order from the server and shows what it says. */
    private void loadOrder(long orderId) {
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .getBuyOrder(ServiceFactory.getAccountService().getHqToken(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BuyOrderRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the intent's values stay on screen.
                        YLog.error(EnrollSuccessActivity.this, e);
                    }

                    @Override
                    public void onNext(BuyOrderRes res) {
                        // A null reply, a failed reply or missing data leaves the screen
                        // unchanged.
                        if (res != null && res.isSuccessful() && res.data != null) {
                            bindOrder(res.data);
                        }
                    }
                }));
    }

    private void bindOrder(BuyOrder order) {
        codeView.setText(getString(R.string.order_order_code, order.buyOrderCode));
        moneyView.setText(getString(R.string.order_enroll_money, formatMoney(order.money)));
        // free == 1 is checked before the payment state, so a free order never shows an amount
        // owed.
        if (order.free == 1) {
            stateView.setText(R.string.order_enroll_state_free);
        } else if (order.isUnPay()) {
            // The unpaid text shows what is still owed: money 100 and payed 30 give 70.00.
            stateView.setText(getString(R.string.order_enroll_state_unpaid, formatMoney(order.money - order.payed)));
        } else {
            stateView.setText(R.string.order_enroll_state_paid);
        }
    }

    private static String formatMoney(double value) {
        // Rounds half up to two decimals from the double's shortest decimal form, so 2.345 gives
        // 2.35 and 3 gives 3.00.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
