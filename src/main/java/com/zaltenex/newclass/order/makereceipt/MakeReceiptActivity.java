/*
 * Collects invoice details for one order and submits them. start puts the order id, the invoice
 * sum and the study-card sum into the intent. onCreate shows the two sums and wires up the submit
 * button. submit checks the required fields, shows the loading state and sends the request on the
 * io scheduler, then handles the answer on the main thread. onDestroy unsubscribes any pending
 * request.
 */
package com.zaltenex.newclass.order.makereceipt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.order.base.OrderBaseActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks for an invoice of a paid order: the title (a person or a company), the company's tax number
 * and the e-mail address the invoice goes to. The server then holds the request for review.
 */
public class MakeReceiptActivity extends OrderBaseActivity {

    private long orderId;
    /**
     * The pending invoice request, kept so onDestroy can stop it. Each submit replaces it.
     */
    private Subscription subscription;

    /**
     * {@code money} is the order's sum, {@code invoiceMoney} what the invoice may be made out for,
     * {@code studyCard} the part paid by study card (not invoiced).
     */
    public static void start(Context context, long orderId, double money, double invoiceMoney,
                             double studyCard, double maxInvoiceMoney) {
        // The intent carries three extras, orderId, invoiceMoney and studyCard, which are the keys
        // onCreate reads.
        Intent intent = new Intent(context, MakeReceiptActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_invoice_money", invoiceMoney);
        intent.putExtra("extra_study_card", studyCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_make_receipt);
        // Defaults to 0 when the extra is missing, and the id is sent to the server as is.
        orderId = getIntent().getLongExtra("extra_order_id", 0);
        ((TextView) findViewById(R.id.receipt_money)).setText(getString(R.string.order_receipt_money,
                StringUtils.formatPrice(getIntent().getDoubleExtra("extra_invoice_money", 0)),
                StringUtils.formatPrice(getIntent().getDoubleExtra("extra_study_card", 0))));
        findViewById(R.id.receipt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String title = text(R.id.receipt_title);
        String email = text(R.id.receipt_email);
        // Title and e-mail are required after trimming, so input made only of spaces counts as
        // empty. The tax number may stay blank.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(email)) {
            ToastUtil.showMessage(this, getString(R.string.order_receipt_incomplete));
            return;
        }
        // Loading is shown before the request starts, and both onError and onNext hide it.
        showLoading();
        subscription = DataApiFactory.getInstance().getOrderApi()
                .applyInvoice(ServiceFactory.getAccountService().getHqToken(), orderId, title,
                        text(R.id.receipt_tax_no), email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors show a generic failure text.
                        // getApplicationContext is used for the toast because the activity may be
                        // finishing.
                        hideLoading();
                        ToastUtil.showMessage(getApplicationContext(), getString(R.string.order_receipt_failed));
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        hideLoading();
                        // A successful reply closes the screen. Otherwise the server's own message
                        // is shown and the form stays open.
                        if (res.isSuccessful()) {
                            ToastUtil.showMessage(getApplicationContext(), getString(R.string.order_receipt_sent));
                            finish();
                        } else {
                            ToastUtil.showMessage(getApplicationContext(), res.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the callbacks, which would otherwise hide loading or call finish on a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private String text(int id) {
        // Trimmed, so leading or trailing spaces neither reach the server nor hide an empty field.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
