/*
 * Keeps six price and state views found once after inflation, plus four action buttons that are
 * looked up on each getter call. Each money setter formats its value with formatPrice into a
 * string resource. Discount, study card and still-to-pay are hidden unless above zero, while the
 * goods-total and paid rows stay visible. The invoice state is hidden when empty, and the getters
 * let the screen control each button's visibility and clicks.
 */
package com.zaltenex.newclass.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.StringUtils;

/**
 * The prices of an order (goods total, discount, paid, study card, still to pay, invoice state) and
 * its actions: cancel, pay, invoice and study. The actions start hidden; the screen shows those
 * that apply.
 */
public class OrderPriceInfoLayout extends LinearLayout {

    private final TextView originalView;
    private final TextView discountView;
    private final TextView payedView;
    private final TextView studyCardView;
    private final TextView needPayView;
    private final TextView invoiceStateView;

    public OrderPriceInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.order_layout_price_info, this, true);
        originalView = findViewById(R.id.order_price_original);
        discountView = findViewById(R.id.order_price_discount);
        payedView = findViewById(R.id.order_price_payed);
        studyCardView = findViewById(R.id.order_price_study_card);
        needPayView = findViewById(R.id.order_price_need_pay);
        invoiceStateView = findViewById(R.id.order_price_invoice_state);
    }

    /**
     * Looked up again on every call rather than cached, so the id must exist in the inflated
     * layout.
     */
    public TextView getPayBtn() {
        return findViewById(R.id.order_btn_pay);
    }

    public TextView getCancelBtn() {
        return findViewById(R.id.order_btn_cancel);
    }

    public TextView getInvoiceBtn() {
        return findViewById(R.id.order_btn_invoice);
    }

    public TextView getStudyBtn() {
        return findViewById(R.id.order_btn_study);
    }

    public void setOriginalPrice(double price) {
        // Always visible, even for a price of zero.
        originalView.setText(getContext().getString(R.string.order_price_original, StringUtils.formatPrice(price)));
    }

    public void setDiscount(double discount) {
        // Hidden for zero or negative values. The text is still written, so it is ready if the
        // view is shown later.
        show(discountView, discount > 0, R.string.order_price_discount, discount);
    }

    /** The sum paid; {@code paidInFull} labels it as the order's payment rather than a part paid. */
    public void setPayed(double payed, boolean paidInFull) {
        // Picks one of two string resources for the label; both are filled with the same formatted
        // sum.
        payedView.setText(getContext().getString(paidInFull ? R.string.order_price_paid_in_full
                : R.string.order_price_payed, StringUtils.formatPrice(payed)));
    }

    public void setStudyCard(double studyCard) {
        show(studyCardView, studyCard > 0, R.string.order_price_study_card, studyCard);
    }

    public void setNeedPay(double needPay) {
        // For example, needPay 0 hides the row, and 49.5 shows it with formatPrice(49.5).
        show(needPayView, needPay > 0, R.string.order_price_need_pay, needPay);
    }

    public void setInvoiceState(String state) {
        invoiceStateView.setText(state);
        invoiceStateView.setVisibility(TextUtils.isEmpty(state) ? GONE : VISIBLE);
    }

    /**
     * Sets visibility and text together, so each caller passes its condition and its value in one
     * call.
     */
    private void show(TextView view, boolean visible, int format, double value) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setText(getContext().getString(format, StringUtils.formatPrice(value)));
    }
}
