/*
 * Shows one order, looked up by the id passed in the intent. onCreate reads that id, then
 * OrderDetailPresenter loads the order and GetDeliveryPageDataPresenter loads its delivery
 * records, and each reports back through this view's callbacks. onGetOrderDetailSuccess stores the
 * order in orderDetail and fills in the status, the pay, cancel, invoice and study buttons,
 * group-buy info, address, goods tags, order number, time and prices. To change the address, the
 * address picker is started for a result with request code 1, and the picked address waits in
 * newAddress until the presenter confirms the change; it is then merged into orderDetail and
 * posted on EventBus. orderDetail stays null until the first load succeeds, so handlers that read
 * it return early before then.
 */
package com.zaltenex.newclass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.OrderDetail;
import com.edu24.data.server.entity.OrderPintuanInfo;
import com.edu24.data.server.entity.UserAddressDetailBean;
import com.edu24.data.server.entity.UserBuyDelivery;
import com.edu24.data.server.entity.UserOrderBean;
import com.zaltenex.newclass.address.UserAddressManListActivity;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.zaltenex.newclass.order.R;
import com.zaltenex.newclass.order.base.OrderBaseActivity;
import com.zaltenex.newclass.order.delivery.presenter.GetDeliveryPageDataPresenter;
import com.zaltenex.newclass.order.makereceipt.MakeReceiptActivity;
import com.zaltenex.newclass.order.presenter.OrderDetailContract;
import com.zaltenex.newclass.order.presenter.OrderDetailPresenter;
import com.zaltenex.newclass.order.receiptdetail.ReceiptDetailActivity;
import com.zaltenex.newclass.order.widget.OrderContactsLayout;
import com.zaltenex.newclass.order.widget.OrderGoodsInfoLayout;
import com.zaltenex.newclass.order.widget.OrderLogisticsInfoLayout;
import com.zaltenex.newclass.order.widget.OrderPriceInfoLayout;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 订单详情页
 */
public class OrderDetailActivity extends OrderBaseActivity implements OrderDetailContract.View, IGetPageDataMvpView<UserBuyDelivery> {

    private TextView payStatusText;
    private TextView payBalanceText;
    private OrderGoodsInfoLayout goodsInfoLayout;
    private TextView orderNoText;
    private TextView confirmTimeText;
    private OrderPriceInfoLayout priceInfoLayout;
    private OrderContactsLayout contactsLayout;
    private OrderLogisticsInfoLayout logisticsInfoLayout;
    private View pintuanInfoView;
    private TextView pintuanStateText;
    private TextView pintuanDetailText;
    private TextView consultText;

    private OrderDetailPresenter presenter;

    private long orderId;
    private OrderDetail orderDetail;
    private UserAddressDetailBean newAddress;
    private BaseGetPageDataPresenter deliveryPresenter;

    @Override
    public boolean isActive() {
        // Counts the view as active from creation until finish() has been called, so a teardown
        // that is not a finish, such as a configuration change, still reports active.
        return !isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are dropped, so newAddress keeps whatever value
        // it held before.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Request code 1 is the one the modify button in handleAddress passes to
        // UserAddressManListActivity.startForResult.
        if (requestCode == 1) {
            // The pick is held rather than applied at once; onChangeDeliveryAddressSuccess copies
            // it into orderDetail only after the change for this address id succeeds.
            newAddress = (UserAddressDetailBean) data.getSerializableExtra("extra_address_detail");
            presenter.changeDeliveryAddress(ServiceFactory.getAccountService().getHqToken(), orderId, newAddress.id);
        }
    }

    @Override
    public void setPresenter(OrderDetailContract.Presenter presenter) {
    }

    @Override
    public void onShowProgressDialog() {
        ProgressDialogUtil.show(this);
    }

    @Override
    public void onDismissProgressDialog() {
        ProgressDialogUtil.dismiss();
    }

    @Override
    public void onGetOrderDetailSuccess(final OrderDetail order) {
        // Stored before anything else so that handleAddress, called further down, and the consult
        // click handler see this order; handleAddress returns early while orderDetail is null.
        this.orderDetail = order;
        // The three branches exclude each other and the cancel check comes first, so an order that
        // reports both cancelled and unpaid is shown as cancelled.
        if (order.isCancel()) {
            priceInfoLayout.getPayBtn().setVisibility(View.GONE);
            priceInfoLayout.getCancelBtn().setVisibility(View.GONE);
            payStatusText.setText("已取消");
            payBalanceText.setVisibility(View.GONE);
        } else if (order.isUnPay()) {
            payStatusText.setText("待付款");
            // The outstanding amount is the total minus what was already paid, e.g. money 1000.0
            // and payed 300.0 give 700.0. It is final so the pay click passes the same figure the
            // label shows.
            final double needPay = order.money-order.payed;
            payBalanceText.setText("需要支付 " + StringUtils.formatPrice(needPay) + "元");

            priceInfoLayout.getPayBtn().setVisibility(View.VISIBLE);
            priceInfoLayout.getPayBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatAgent.onEvent(getApplicationContext(), "My_MyOrderList_OrderDetail_clickPayment");
                    // An order with group-buy info can be paid only while its activity info exists
                    // and reports valid; otherwise a toast appears and no payment screen opens. An
                    // order without group-buy info goes straight to payment.
                    if (order.getOrderPintuanInfo() != null) {
                        if (order.getOrderPintuanInfo().getActivityInfo() != null &&
                                order.getOrderPintuanInfo().getActivityInfo().isValid()) {
                            PayActivity.start(v.getContext(), order.id, order.buyOrderCode, needPay);
                        } else {
                            ToastUtil.showMessage(v.getContext(), "活动已结束");
                        }
                    } else {
                        PayActivity.start(v.getContext(), order.id, order.buyOrderCode, needPay);
                    }
                }
            });

            // The cancel button is made visible only when the paid amount is exactly 0.0; after
            // any partial payment, e.g. 0.01, this code never shows it.
            if (order.payed == 0.0) {
                priceInfoLayout.getCancelBtn().setVisibility(View.VISIBLE);
                priceInfoLayout.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatAgent.onEvent(getApplicationContext(), "My_MyOrderList_OrderDetail_clickCancelOrder");
                        presenter.cancelOrder(ServiceFactory.getAccountService().getHqToken(), order.id);
                    }
                });
            }
            // This branch passes false as the second argument, and the paid branch below passes
            // true for the same call.
            priceInfoLayout.setPayed(order.payed, false);
            priceInfoLayout.setStudyCard(order.studyCardPayed);
            priceInfoLayout.setNeedPay(order.money - order.payed);
        } else {
            payStatusText.setText("已付款");
            payBalanceText.setVisibility(View.INVISIBLE);

            // The invoice button is set up only when the order has invoice info and an invoice
            // amount of at least 10. At 9.99 the button keeps its layout default, and the click
            // listener below is not attached.
            final double invoiceMoney = order.getInvoiceMoney();
            if (order.invoiceInfo != null && invoiceMoney >= 10) {
                priceInfoLayout.getInvoiceBtn().setVisibility(View.VISIBLE);
                // Dark text and a black border are applied first. States 50 and 100 then override
                // them with grey text and the cancel-order background.
                priceInfoLayout.getInvoiceBtn().setTextColor(0xff333333);
                priceInfoLayout.getInvoiceBtn().setBackgroundResource(R.drawable.order_bg_border_black);
                UserOrderBean.OrderInvoiceInfo invoiceInfo = order.invoiceInfo;
                // Labels by state: 0 shows the apply text; 50, 100 and 200 put the server message
                // on the button; 150, 300, 400 and 500 put the message in the separate state field
                // and keep the apply text on the button; 600 puts the message in the state field
                // and hides the button. Any other state leaves the button text as it was.
                if (invoiceInfo.invoiceState == 0) {
                    priceInfoLayout.getInvoiceBtn().setText("申请发票");
                } else if (invoiceInfo.invoiceState == 50) {
                    priceInfoLayout.getInvoiceBtn().setText(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setTextColor(0xff999999);
                    priceInfoLayout.getInvoiceBtn().setBackgroundResource(R.drawable.order_bg_cancel_order);
                } else if (invoiceInfo.invoiceState == 100) {
                    priceInfoLayout.getInvoiceBtn().setText(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setTextColor(0xff999999);
                    priceInfoLayout.getInvoiceBtn().setBackgroundResource(R.drawable.order_bg_cancel_order);
                } else if (invoiceInfo.invoiceState == 150) {
                    priceInfoLayout.setInvoiceState(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setText("申请发票");
                } else if (invoiceInfo.invoiceState == 200) {
                    priceInfoLayout.getInvoiceBtn().setText(order.invoiceInfo.getStateMsg());
                } else if (invoiceInfo.invoiceState == 300) {
                    priceInfoLayout.setInvoiceState(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setText("申请发票");
                } else if (invoiceInfo.invoiceState == 400) {
                    priceInfoLayout.setInvoiceState(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setText("申请发票");
                } else if (invoiceInfo.invoiceState == 500) {
                    priceInfoLayout.setInvoiceState(order.invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setText("申请发票");
                } else if (invoiceInfo.invoiceState == 600) {
                    priceInfoLayout.setInvoiceState(invoiceInfo.getStateMsg());
                    priceInfoLayout.getInvoiceBtn().setVisibility(View.GONE);
                }
                priceInfoLayout.getInvoiceBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler reads the state again from the captured order each
                        // time it runs. States 0, 150, 300, 400 and 500 open MakeReceiptActivity,
                        // passing the invoice amount twice; 50 and 100 open the receipt detail
                        // with false; 200 opens it with true; any other state does nothing.
                        if (order.invoiceInfo.invoiceState == 0 ||
                                order.invoiceInfo.invoiceState == 150 ||
                                order.invoiceInfo.invoiceState == 300 ||
                                order.invoiceInfo.invoiceState == 400 ||
                                order.invoiceInfo.invoiceState == 500) {
                            StatAgent.onEvent(getApplicationContext(), "My_MyOrderList_OrderDetail_clickInvoiceApplication");
                            MakeReceiptActivity.start(v.getContext(), order.id, order.money, invoiceMoney, order.studyCardPayed, invoiceMoney);
                        } else if (order.invoiceInfo.invoiceState == 50 || order.invoiceInfo.invoiceState == 100) {
                            ReceiptDetailActivity.start(v.getContext(), order.id, false);
                        } else if (order.invoiceInfo.invoiceState == 200) {
                            ReceiptDetailActivity.start(v.getContext(), order.id, true);
                        }
                    }
                });
            }
            // The study entry is made visible only for order states 190 and 200, and only in this
            // paid branch.
            if (order.state == 190 || order.state == 200) {
                priceInfoLayout.getStudyBtn().setVisibility(View.VISIBLE);
                priceInfoLayout.getStudyBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.startStudyPage(v.getContext(), true);
                    }
                });
            }
            priceInfoLayout.setPayed(order.payed, true);

            // The group-buy section is revealed only here. onCreate hides it, so it stays hidden
            // for unpaid and cancelled orders. The details link builds its URL from a string
            // resource filled with the group-buy id.
            final OrderPintuanInfo orderPintuanInfo = order.getOrderPintuanInfo();
            if (orderPintuanInfo != null) {
                pintuanInfoView.setVisibility(View.VISIBLE);
                pintuanStateText.setText(orderPintuanInfo.getMsg());
                pintuanDetailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatAgent.onEvent(v.getContext(), "MyOrderList_OrderDetail_clickCheckGroup");
                        AppRouter.openUrl(v.getContext(),
                                getString(R.string.order_pintuan_url, orderPintuanInfo.getId()));
                    }
                });
            }
        }

        // For a cancelled order the delivery-time tip is neither set nor hidden. Otherwise the tip
        // shows only when the order needs delivery and the tip text is non-empty.
        if (!order.isCancel()) {
            String deliverTips = order.getDeliverTips();
            Log.e("TAG", "OrderDetailActivity onGetOrderDetailSuccess:" + deliverTips);
            if (order.isNeedtoDeliver() && !TextUtils.isEmpty(deliverTips)) {
                goodsInfoLayout.setDeliverTimeTips(deliverTips);
            } else {
                goodsInfoLayout.hideDeliverTimeTips();
            }
        }

        // Runs for every status. It relies on orderDetail having been assigned at the top of this
        // method.
        handleAddress(order.address);

        goodsInfoLayout.setGoodsName(order.name);
        goodsInfoLayout.setGiftList(order.giftList);
        // Collects at most three non-empty aliases in list order, and empty ones are skipped
        // without counting. For example, aliases "A", "", "B", "C", "D" give A, B, C. When the
        // list is null or empty, setTags is not called.
        if (order.buyOrderDetailList != null && order.buyOrderDetailList.size() > 0) {
            List<String> tags = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < order.buyOrderDetailList.size(); i++) {
                if (index >= 3) {
                    break;
                }
                String alias = order.buyOrderDetailList.get(i).alias;
                if (!TextUtils.isEmpty(alias)) {
                    tags.add(alias);
                    index += 1;
                }
            }
            goodsInfoLayout.setTags(tags);
        }

        orderNoText.setText(getString(R.string.order_order_no, order.buyOrderCode));
        // createDate goes to the Date constructor, which takes epoch milliseconds. It is formatted
        // with the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        confirmTimeText.setText(getString(R.string.order_confirm_time, format.format(new Date(order.createDate))));

        priceInfoLayout.setOriginalPrice(order.oriMoney);
        priceInfoLayout.setDiscount(order.discMoney);
    }

    @Override
    public void onGetOrderDetailFailure(Throwable e) {
        // The error is logged and its message shown as a toast. orderDetail stays as it was, so on
        // a first load it remains null and the consult link and address handling do nothing.
        YLog.error(this, e);
        ToastUtil.showMessage(this, e.getMessage());
    }

    @Override
    public void onChangeDeliveryAddressSuccess() {
        // Both values must be present: newAddress comes from an address pick and orderDetail from
        // a loaded order. Only these five fields are copied; any other address fields keep the
        // values loaded with the order.
        if (newAddress == null || orderDetail == null) {
            return;
        }
        // Creates an address object when the loaded order had none, so the fields copied below
        // have somewhere to go.
        if (orderDetail.address == null) {
            orderDetail.address = new OrderDetail.AddressBean();
        }
        orderDetail.address.address = newAddress.address;
        orderDetail.address.addressDetail = newAddress.addressDetail;
        orderDetail.address.name = newAddress.name;
        orderDetail.address.email = newAddress.email;
        orderDetail.address.mobile = newAddress.mobile;
        // Redraws the contacts section from the merged address, using the same visibility rules as
        // the initial load.
        handleAddress(orderDetail.address);

        // Posts an event carrying the order id and the new recipient name to the default EventBus,
        // where any subscriber can react to it.
        LogicMessage logicMessage = LogicMessage.of(LogicType.ON_CHANGE_ORDER_DEATIL_ADDRESS_SUCCESS);
        logicMessage.put("orderId", orderId);
        logicMessage.put("address_name", newAddress.name);
        EventBus.getDefault().post(logicMessage);
    }

    @Override
    public void onChangeDeliveryAddressFailure(Throwable e) {
        YLog.error(this, e);
        ToastUtil.showMessage(this, e.getMessage());
    }

    @Override
    public void onCancelOrderSuccess() {
        // Applies the same view changes as the cancelled branch of onGetOrderDetailSuccess, but
        // the order is not reloaded, so orderDetail keeps the state from the last load.
        priceInfoLayout.getPayBtn().setVisibility(View.GONE);
        priceInfoLayout.getCancelBtn().setVisibility(View.GONE);
        payStatusText.setText("已取消");
        payBalanceText.setVisibility(View.GONE);
        ToastUtil.showMessage(this, "订单已取消");
    }

    @Override
    public void onCancelOrderFailure(Throwable e) {
        YLog.error(this, e);
        ToastUtil.showMessage(this, e.getMessage());
    }

    public static void start(Context context, long orderId) {
        // Opens this screen through the router path "/orderDetail". The id goes into the extra
        // that onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a caller pass a context that is not an
        // activity.
        DefaultUriRequest request = new DefaultUriRequest(context, "/orderDetail");
        request.putExtra("extra_order_id", orderId);
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_order_detail);

        payStatusText = (TextView) findViewById(R.id.tv_pay_status);
        payBalanceText = (TextView) findViewById(R.id.tv_pay_balance);
        goodsInfoLayout = (OrderGoodsInfoLayout) findViewById(R.id.order_goods_info_layout);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        confirmTimeText = (TextView) findViewById(R.id.tv_order_confirm_time);
        priceInfoLayout = (OrderPriceInfoLayout) findViewById(R.id.order_price_info_layout);
        contactsLayout = (OrderContactsLayout) findViewById(R.id.order_contacts_layout);
        logisticsInfoLayout = (OrderLogisticsInfoLayout) findViewById(R.id.order_logistics_info_layout);
        pintuanInfoView = findViewById(R.id.pintuan_info);
        pintuanStateText = (TextView) findViewById(R.id.tv_pintuan_state);
        pintuanDetailText = (TextView) findViewById(R.id.tv_show_pintuan_detail);
        consultText = (TextView) findViewById(R.id.order_consult_text);
        // The consult link does nothing until an order has loaded. It passes the screen title
        // twice, then the goods name, the price text from getPriceText and the order number.
        consultText.setOnClickListener(v -> {
            if (orderDetail == null) {
                return;
            }
            ServiceFactory.getAppService().startAfterSaleConsult(v,
                    OrderDetailActivity.this,
                    getTitle().toString(),
                    getTitle().toString(),
                    orderDetail.name,
                    null,
                    null,
                    getPriceText(orderDetail),
                    "订单编号：" + orderDetail.buyOrderCode);
        });

        // These sections start hidden; the load callbacks reveal them only when the data warrants
        // it.
        pintuanInfoView.setVisibility(View.GONE);
        contactsLayout.reset();
        contactsLayout.setVisibility(View.GONE);

        // A missing extra reads as 0, and any id that is not positive finishes the screen at once,
        // so neither presenter is created.
        orderId = getIntent().getLongExtra("extra_order_id", 0);
        if (orderId > 0) {
            presenter = new OrderDetailPresenter(DataApiFactory.getInstance().getOrderApi(), this);
            presenter.getOrderDetail(ServiceFactory.getAccountService().getHqToken(), orderId);

            // Delivery records load separately from the order detail. Their result arrives in
            // onRefreshListData and drives only the logistics section.
            deliveryPresenter = new GetDeliveryPageDataPresenter(orderId);
            deliveryPresenter.onAttach(this);
            deliveryPresenter.getRefreshDataList();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // deliveryPresenter is null when onCreate finished early because of a bad id, hence the
        // check before detaching.
        if (deliveryPresenter != null) {
            deliveryPresenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * Builds the price line for the consult request from the total and the status. For example,
     * money 199.0 on an unpaid order gives "¥199.0 " followed by the unpaid label, because
     * append(double) writes the decimal form.
     */
    private String getPriceText(OrderDetail detail) {
        StringBuilder builder = new StringBuilder();
        builder.append("¥").append(detail.money).append(" ");
        if (detail.isCancel()) {
            builder.append("已取消");
        } else if (detail.isUnPay()) {
            builder.append("待付款");
        } else {
            builder.append("已付款");
        }
        return builder.toString();
    }

    /**
     * The address section appears only for orders that need delivery. The address argument is read
     * only on the valid-address path; the rest of the checks use orderDetail.
     */
    private void handleAddress(OrderDetail.AddressBean address) {
        if (orderDetail == null) {
            return;
        }
        // isAllNoDeliver becomes true only when the delivery list is non-empty and every entry has
        // status 0. Statuses 0, 0, 1 give a count of 2 out of 3, so it is false; a null or empty
        // list leaves it false.
        boolean isAllNoDeliver = false;
        int noDeliverCount = 0;
        if (orderDetail.isNeedtoDeliver()) {
            if (orderDetail.deliveryList != null && orderDetail.deliveryList.size() > 0) {
                for (int i = 0; i < orderDetail.deliveryList.size(); i++) {
                    if (orderDetail.deliveryList.get(i).status == 0) {
                        noDeliverCount += 1;
                    }
                }
                isAllNoDeliver = noDeliverCount == orderDetail.deliveryList.size() ? true : false;
                Log.e("TAG", "OrderDetailActivity handleAddress isAllNoDeliver:" + isAllNoDeliver + " noDeliverCount=" + noDeliverCount);
            }

            // The modify action always starts the picker with request code 1, whatever
            // onActivityResult expects. The listener is attached even when the modify control ends
            // up hidden.
            contactsLayout.getModify().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAddressManListActivity.startForResult(OrderDetailActivity.this, 1);
                }
            });
            // When the address is invalid or empty, the section is shown, without the modify
            // control, only for a paid order where no delivery has gone out yet. In every other
            // case it is hidden.
            if (orderDetail.isInvalidOrEmptyAddress()) {
                // 待付款和已取消状态下，不显示无地址信息
                if (orderDetail.isUnPay() || orderDetail.isCancel() || !isAllNoDeliver) {
                    contactsLayout.setVisibility(View.GONE);
                } else {
                    contactsLayout.setVisibility(View.VISIBLE);
                    contactsLayout.showModify(false);
                }
            } else {
                // With a valid address, the name, full address and phone are shown. Changing it is
                // offered only while every delivery entry still has status 0.
                contactsLayout.setVisibility(View.VISIBLE);
                contactsLayout.setName(address.name);
                contactsLayout.setAddress(address.getFullAddress());
                contactsLayout.setPhone(address.mobile);
                if (isAllNoDeliver) {
                    contactsLayout.showModify(true);
                } else {
                    contactsLayout.hideModify();
                }
            }
        } else {
            // Orders that need no delivery never show the contacts section.
            contactsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshListData(List<UserBuyDelivery> dataList) {
        // The logistics section appears only when at least one delivery record came back. The
        // order id is passed along with the records.
        if (dataList != null && dataList.size() > 0) {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            logisticsInfoLayout.setData(orderId, dataList);
        } else {
            logisticsInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the refresh result affects this screen; the more-data, no-data, no-more-data and error
     * callbacks leave the logistics section unchanged.
     */
    @Override
    public void onGetMoreListData(List<UserBuyDelivery> dataList) {

    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
