/*
 * Drives the payment of one existing order. onCreate starts two independent requests, one for the
 * order detail and one for the pay methods, and the instalment quote needs both.
 * requestQuoteIfNeeded is therefore called from the method listener and from the first order load,
 * and whichever finishes last sends the quote request through HBFQPresenter, which answers in
 * onGetHbfqInfoDescSuccess or onGetHbfqInfoDescFailure. On submit, pay asks the server for pay
 * parameters, payWith passes them to the SDK matching the method type on an io thread, and
 * loadOrder(true) then reads the order again. Server calls go through the subscribe helper into
 * one CompositeSubscription that is cleared in onDestroy.
 */
package com.zaltenex.newclass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.OrderDetail;
import com.edu24.data.server.order.IOrderApi;
import com.edu24.data.server.order.entity.HBFQPayUnitInfo;
import com.edu24.data.server.order.entity.PayFreeInterestInfo;
import com.edu24.data.server.order.response.OrderDetailRes;
import com.edu24.data.server.order.response.PayMethodListRes;
import com.edu24.data.server.order.response.PayParamsRes;
import com.fenqile.core.FqlPaySDK;
import com.jdpay.sdk.JDPay;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltenex.newclass.mall.MallConfig;
import com.zaltenex.newclass.order.base.OrderBaseActivity;
import com.zaltenex.newclass.order.entity.HBFQPayItemInfo;
import com.zaltenex.newclass.order.entity.paymethod.ALIPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.FQLPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.HBFQPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.HBMonthPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.JDPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.PayMethod;
import com.zaltenex.newclass.order.entity.paymethod.StudyCardPayMethod;
import com.zaltenex.newclass.order.entity.paymethod.WXPayMethod;
import com.zaltenex.newclass.order.model.PayModel;
import com.zaltenex.newclass.order.paysuccess.EnrollSuccessActivity;
import com.zaltenex.newclass.order.presenter.HBFQPayContract;
import com.zaltenex.newclass.order.presenter.HBFQPresenter;
import com.zaltenex.newclass.order.widget.RadioGroupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Pays an order: the pay methods the server offers, for Huabei instalments the stage counts with
 * what each costs (interest-free stages marked, the longest of them chosen first), and the payment.
 * The server prepares the request, the chosen pay service takes it, and then the order is read
 * again: only the server's word that it is paid counts.
 */
public class PayActivity extends OrderBaseActivity implements HBFQPayContract.HBFQPayMvpView {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final IOrderApi api = DataApiFactory.getInstance().getOrderApi();
    private final HBFQPresenter hbfqPresenter = new HBFQPresenter();
    /**
     * Both are taken from start's extras in onCreate; needPay is also the amount sent for the
     * instalment quote.
     */
    private long orderId;
    private double needPay;
    /**
     * Null until the first order answer; requestQuoteIfNeeded waits on it because the quote needs
     * the order's goods ids.
     */
    private OrderDetail order;
    private RecyclerView stageList;
    private TextView resultView;

    private final RadioGroupAdapter<PayMethod> methodAdapter = new RadioGroupAdapter<PayMethod>() {
        @Override
        protected CharSequence getText(PayMethod item) {
            // A method that has pay info shows it after its name, separated by two spaces.
            return TextUtils.isEmpty(item.getPayInfo()) ? item.getName() : item.getName() + "  " + item.getPayInfo();
        }

        @Override
        protected boolean isEnabled(PayMethod item) {
            return item.isEnabled();
        }
    };

    private final RadioGroupAdapter<HBFQPayItemInfo> stageAdapter = new RadioGroupAdapter<HBFQPayItemInfo>() {
        @Override
        protected CharSequence getText(HBFQPayItemInfo item) {
            // Interest-free: the fee in the server's quote is not the user's to pay.
            HBFQPayUnitInfo unit = item.getUnitInfo();
            // Amounts are divided by 100 before formatting; e.g. a per-stage amount of 10500 with
            // a fee of 500 shows 100.0 per stage when interest-free and 105.0 otherwise, and the
            // fee is passed to whichever string is chosen.
            long perStage = unit.isFreeInterest() ? unit.getPerStageAmount() - unit.getPerStageFee() : unit.getPerStageAmount();
            return getString(unit.isFreeInterest() ? R.string.order_pay_stage_free : R.string.order_pay_stage,
                    StringUtils.formatPrice(perStage / 100.0), unit.getStageCount(),
                    StringUtils.formatPrice(unit.getPerStageFee() / 100.0));
        }
    };

    public static void start(Context context, long orderId, String orderCode, double needPay) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_order_code", orderCode);
        intent.putExtra("extra_need_pay", needPay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_pay);
        orderId = getIntent().getLongExtra("extra_order_id", 0);
        needPay = getIntent().getDoubleExtra("extra_need_pay", 0);
        ((TextView) findViewById(R.id.pay_order_info)).setText(getString(R.string.order_pay_info,
                getIntent().getStringExtra("extra_order_code"), StringUtils.formatPrice(needPay)));
        resultView = findViewById(R.id.pay_result);
        RecyclerView methodList = findViewById(R.id.pay_method_list);
        methodList.setLayoutManager(new LinearLayoutManager(this));
        methodList.setAdapter(methodAdapter);
        stageList = findViewById(R.id.pay_stage_list);
        stageList.setLayoutManager(new LinearLayoutManager(this));
        stageList.setAdapter(stageAdapter);
        // Checking a method shows the stage list only for Huabei instalments and may trigger the
        // quote.
        methodAdapter.setOnCheckedChangeListener(this::onMethodChecked);
        findViewById(R.id.pay_submit).setOnClickListener(v -> pay());
        // Attached before any request that could ask for a quote; onDestroy detaches it before
        // clearing the subscriptions.
        hbfqPresenter.onAttach(this);
        loadOrder(false);
        loadPayMethods();
    }

    @Override
    protected void onDestroy() {
        hbfqPresenter.onDetach();
        subscriptions.clear();
        super.onDestroy();
    }

    private void loadPayMethods() {
        // Runs through subscribe, so res.data is read only from a successful answer.
        subscribe(api.getPayMethods(ServiceFactory.getAccountService().getHqToken()), (PayMethodListRes res) -> {
            List<PayMethod> methods = new ArrayList<>();
            for (PayMethodListRes.PayMethodInfo info : res.data) {
                PayMethod method = newPayMethod(info.type, info.name);
                // Types that newPayMethod does not know are dropped rather than shown; a method is
                // enabled only when the server sends 1.
                if (method != null) {
                    method.setEnabled(info.enabled == 1);
                    method.setDisplayOrder(info.displayOrder);
                    method.setPayInfo(info.payInfo);
                    methods.add(method);
                }
            }
            // Sorted ascending by display order, e.g. orders 3, 1, 2 are listed as 1, 2, 3; the
            // subtraction comparator needs orders small enough not to overflow an int.
            Collections.sort(methods, (a, b) -> a.getDisplayOrder() - b.getDisplayOrder());
            methodAdapter.setData(methods);
        });
    }

    /** The pay method of a type code, or null for a code this app does not know. */
    private static PayMethod newPayMethod(int type, String name) {
        // Server type codes 1 to 7 map to the pay method classes, and any other code gives null.
        switch (type) {
            case 1:
                return new WXPayMethod(name);
            case 2:
                return new ALIPayMethod(name);
            case 3:
                return new HBFQPayMethod(name);
            case 4:
                return new JDPayMethod(name);
            case 5:
                return new FQLPayMethod(name);
            case 6:
                return new StudyCardPayMethod(name);
            case 7:
                return new HBMonthPayMethod(name);
            default:
                return null;
        }
    }

    private void onMethodChecked(PayMethod method) {
        // Result text from an earlier attempt is hidden whenever the choice changes.
        resultView.setVisibility(View.GONE);
        stageList.setVisibility(method instanceof HBFQPayMethod ? View.VISIBLE : View.GONE);
        requestQuoteIfNeeded();
    }

    /** Asks for the instalment quote once Huabei instalments are chosen and the order's goods are known. */
    private void requestQuoteIfNeeded() {
        PayMethod method = methodAdapter.getChecked();
        // All three conditions must hold: the checked method is Huabei instalments, it has no
        // quote stored yet, and the order has loaded. Once a quote is stored it is not fetched
        // again, and a method checked before the order arrives waits for loadOrder.
        if (method instanceof HBFQPayMethod && ((HBFQPayMethod) method).getUnitInfos() == null && order != null) {
            // needPay is narrowed to float for the presenter.
            hbfqPresenter.getHbfqMoneyDesc((float) needPay, goodsIds(order));
        }
    }

    private static String goodsIds(OrderDetail order) {
        List<String> ids = new ArrayList<>();
        if (order.buyOrderDetailList != null) {
            for (OrderDetail.BuyOrderDetail goods : order.buyOrderDetailList) {
                ids.add(String.valueOf(goods.id));
            }
        }
        // Joins the order's goods ids with commas, e.g. ids 11 and 12 give 11,12; a null list
        // gives an empty string.
        return TextUtils.join(",", ids);
    }

    /**
     * The quote: stage counts the goods' rules rule out (type 2) are dropped, those they make free of
     * interest are marked, and the longest free one is chosen.
     */
    @Override
    public void onGetHbfqInfoDescSuccess(PayModel model) {
        PayMethod checked = methodAdapter.getChecked();
        // The answer is ignored if the user switched to another method while it was pending, or if
        // the server reported failure.
        if (!(checked instanceof HBFQPayMethod) || !model.getHbfqResponse().isSuccessful()) {
            return;
        }
        final HBFQPayMethod method = (HBFQPayMethod) checked;
        List<Integer> freeStages = new ArrayList<>();
        List<Integer> disabledStages = new ArrayList<>();
        if (model.getFreeInterestInfoList() != null) {
            for (PayFreeInterestInfo info : model.getFreeInterestInfoList()) {
                // Each period of a type 2 rule goes to the disabled list and every other type's
                // periods go to the free list; e.g. type 2 with 3, and type 1 with 6 and 12, turn
                // quotes for 3, 6 and 12 stages into rows for 6 and 12, both free.
                for (PayFreeInterestInfo.Period period : info.getPeriodList()) {
                    (info.getType() == 2 ? disabledStages : freeStages).add(period.getPeriod());
                }
            }
        }
        List<HBFQPayUnitInfo> units = new ArrayList<>();
        for (HBFQPayUnitInfo unit : model.getHbfqResponse().getData().getPayInfoList()) {
            if (!disabledStages.contains(unit.getStageCount())) {
                units.add(unit);
            }
        }
        method.setUnitInfos(units);
        method.setFreeStages(freeStages);
        // Checking a stage row records its stage count on the method, and pay later reads that
        // count.
        method.setCheckedListener(item -> method.setStageCount(item.getUnitInfo().getStageCount()));
        stageAdapter.setOnCheckedChangeListener(method.getCheckedListener());
        List<HBFQPayItemInfo> items = new ArrayList<>();
        HBFQPayItemInfo chosen = null;
        for (HBFQPayUnitInfo unit : units) {
            HBFQPayItemInfo item = new HBFQPayItemInfo(unit, method.getType());
            items.add(item);
            // Compared by identity with the unit the method reports as its free-interest choice;
            // when none matches, nothing is checked and pay asks for a stage.
            if (unit == method.getFreeInterestUnit()) {
                chosen = item;
            }
        }
        stageAdapter.setData(items);
        if (chosen != null) {
            stageAdapter.check(chosen);
        }
    }

    @Override
    public void onGetHbfqInfoDescFailure(Throwable e) {
        showResult(getString(R.string.order_load_failed));
    }

    private void pay() {
        final PayMethod method = methodAdapter.getChecked();
        if (method == null) {
            showResult(getString(R.string.order_pay_choose_method));
            return;
        }
        // Other methods send stage count 0; a Huabei instalment payment whose count is still 0
        // means no stage was picked, so pay stops there.
        final int stageCount = method instanceof HBFQPayMethod ? ((HBFQPayMethod) method).getStageCount() : 0;
        if (method instanceof HBFQPayMethod && stageCount == 0) {
            showResult(getString(R.string.order_pay_choose_stage));
            return;
        }
        // subscribe hides the loading view when the pay-params answer arrives, before the pay
        // service is called.
        showLoading();
        subscribe(api.getPayParams(ServiceFactory.getAccountService().getHqToken(), orderId,
                method.getType(), stageCount), (PayParamsRes res) ->
                subscriptions.add(Observable.fromCallable(() -> payWith(method, res.data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(answer -> {
                            showResult(answer);
                            loadOrder(true);
                        }, e -> showResult(getString(R.string.order_load_failed)))));
    }

    /** Hands the server's request to the method's pay service (off the main thread); answers what it said. */
    private String payWith(PayMethod method, String params) {
        switch (method.getType()) {
            case 1: {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(this, MallConfig.getInstance().getWxAppId());
                // Without WeChat installed no request is sent, and the answer says so.
                if (!wxApi.isWXAppInstalled()) {
                    return getString(R.string.order_pay_no_wechat);
                }
                // The server's parameters are a query string; prefixing ? lets Uri parse it, so
                // partnerId=p&prepayId=x yields p and x for those keys.
                Uri uri = Uri.parse("?" + params);
                PayReq req = new PayReq();
                req.appId = MallConfig.getInstance().getWxAppId();
                req.partnerId = uri.getQueryParameter("partnerId");
                req.prepayId = uri.getQueryParameter("prepayId");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = uri.getQueryParameter("nonceStr");
                req.timeStamp = uri.getQueryParameter("timeStamp");
                req.sign = uri.getQueryParameter("sign");
                wxApi.sendReq(req);
                // The answer only says that the request went out; the order read that follows
                // decides whether the order is paid.
                return getString(R.string.order_pay_waiting);
            }
            case 4:
                // Types 4 and 5 report only an explicit cancel as cancelled; any other result is
                // shown as waiting and left to the order read.
                return JDPay.RESULT_CANCEL.equals(JDPay.pay(this, params))
                        ? getString(R.string.order_pay_cancelled) : getString(R.string.order_pay_waiting);
            case 5:
                return FqlPaySDK.pay(this, params) == FqlPaySDK.PAY_CANCELLED
                        ? getString(R.string.order_pay_cancelled) : getString(R.string.order_pay_waiting);
            default: {
                // Every type other than 1, 4 and 5 goes through PayTask; its cancel status is
                // reported as cancelled, and any other status shows the memo text it returned.
                Map<String, String> result = new PayTask(this).payV2(params, true);
                return PayTask.RESULT_CANCELLED.equals(result.get("resultStatus"))
                        ? getString(R.string.order_pay_cancelled) : result.get("memo");
            }
        }
    }

    /** Reads the order; once the server holds it paid, the enrolment screen follows. */
    private void loadOrder(final boolean afterPay) {
        subscribe(api.getOrderDetail(ServiceFactory.getAccountService().getHqToken(), orderId), (OrderDetailRes res) -> {
            order = res.data;
            // Paid means neither unpaid nor cancelled; such an order replaces this screen with the
            // enrolment screen.
            if (!order.isUnPay() && !order.isCancel()) {
                EnrollSuccessActivity.startWithOrder(this, order.money, order.id, order.buyOrderCode);
                finish();
            } else if (afterPay) {
                // After a payment attempt, an unpaid order appends a note to the result already
                // shown instead of replacing it.
                resultView.append("\n" + getString(R.string.order_pay_still_unpaid));
            } else {
                // Only the first load can trigger the quote, which covers a Huabei method checked
                // before the order arrived.
                requestQuoteIfNeeded();
            }
        });
    }

    private void showResult(String text) {
        resultView.setText(text);
        resultView.setVisibility(View.VISIBLE);
    }

    /** Runs a call; an answer that is not a success shows the server's message. */
    private <T extends BaseRes> void subscribe(Observable<T> call, final Action1<T> then) {
        // Loading is hidden on every answer, error or not; a failed answer never reaches then, and
        // an error shows the generic load-failure text.
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showResult(getString(R.string.order_load_failed));
                    }

                    @Override
                    public void onNext(T res) {
                        hideLoading();
                        if (res.isSuccessful()) {
                            then.call(res);
                        } else {
                            showResult(res.getMessage());
                        }
                    }
                }));
    }
}
