/*
 * Loads one order's invoice and shows it, or a load-failed message, in a single text view. start
 * packs the order id and the issued flag into the intent, and onCreate reads them back. The order
 * detail is then requested with the account's token on an io thread, and the result is written on
 * the main thread. The subscription is kept in a field so that onDestroy can drop it, which stops
 * a late response from writing into a screen that is gone.
 */
package com.zaltenex.newclass.order.receiptdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.UserOrderBean;
import com.edu24.data.server.order.response.OrderDetailRes;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.order.base.OrderBaseActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The invoice of an order as asked for: its state, title, tax number, amount and e-mail address;
 * once it is made out ({@code issued}), where it was sent.
 */
public class ReceiptDetailActivity extends OrderBaseActivity {

    private Subscription mSubscription;

    /**
     * Both extras are read back in onCreate under these same keys, so a key renamed here must be
     * renamed there too.
     */
    public static void start(Context context, long orderId, boolean issued) {
        Intent intent = new Intent(context, ReceiptDetailActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_issued", issued);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_receipt_detail);
        final TextView textView = findViewById(R.id.receipt_detail_text);
        // Read once and captured by the subscriber. When the extra is absent it is false, which
        // leaves out the line saying where the invoice was sent.
        final boolean issued = getIntent().getBooleanExtra("extra_issued", false);
        // An absent order id falls back to 0, and the request is still made with it.
        mSubscription = DataApiFactory.getInstance().getOrderApi()
                .getOrderDetail(ServiceFactory.getAccountService().getHqToken(),
                        getIntent().getLongExtra("extra_order_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        textView.setText(R.string.order_load_failed);
                    }

                    @Override
                    public void onNext(OrderDetailRes res) {
                        // A failed response, or one without an invoice, shows the same message as
                        // a network error in onError.
                        if (!res.isSuccessful() || res.data.invoiceInfo == null) {
                            textView.setText(R.string.order_load_failed);
                            return;
                        }
                        UserOrderBean.OrderInvoiceInfo info = res.data.invoiceInfo;
                        // The string resource is filled with five values in this order: state,
                        // title, tax number, formatted amount and e-mail. A null tax number
                        // becomes an empty string, so that slot is left blank.
                        String text = getString(R.string.order_receipt_detail_text, info.getStateMsg(),
                                info.title, info.taxNo == null ? "" : info.taxNo,
                                StringUtils.formatPrice(res.data.getInvoiceMoney()), info.email);
                        // When issued, the text gets a newline and then a second line built from
                        // the same e-mail address.
                        textView.setText(issued ? text + "\n" + getString(R.string.order_receipt_issued, info.email) : text);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The field is set only in onCreate, hence the null guard. Unsubscribing stops any
        // callback that would still touch textView.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
