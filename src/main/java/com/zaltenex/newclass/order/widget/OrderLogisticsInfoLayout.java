/*
 * Builds one inflated text row per parcel each time setData runs, replacing the rows from the call
 * before. describe needs only a Context and a delivery, so it can build the same row text without
 * an instance of this view.
 */
package com.zaltenex.newclass.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.server.entity.UserBuyDelivery;

import java.util.List;

/**
 * The parcels of an order, one row each: what is in it, its carrier and number, and its state.
 */
public class OrderLogisticsInfoLayout extends LinearLayout {

    public OrderLogisticsInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(long orderId, List<UserBuyDelivery> deliveries) {
        // Clears the previous rows, so repeated calls do not stack them.
        removeAllViews();
        for (UserBuyDelivery delivery : deliveries) {
            // Inflated without attaching (false) and added afterwards. The row layout's root must
            // be a TextView for this cast to succeed.
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.order_item_delivery, this, false);
            row.setText(describe(getContext(), delivery));
            addView(row);
        }
    }

    /** The text of one parcel's row. */
    public static String describe(Context context, UserBuyDelivery delivery) {
        String[] states = context.getResources().getStringArray(R.array.order_delivery_state_array);
        // status indexes the state array. A value outside it, such as -1 or the array's length,
        // gives an empty state instead of an exception.
        String state = delivery.status >= 0 && delivery.status < states.length ? states[delivery.status] : "";
        // A null carrier name or number becomes an empty string; goodsName is passed as it is.
        return context.getString(R.string.order_delivery_row, delivery.goodsName, state,
                delivery.expressName == null ? "" : delivery.expressName,
                delivery.expressNo == null ? "" : delivery.expressNo);
    }
}
