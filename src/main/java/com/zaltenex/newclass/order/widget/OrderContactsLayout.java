/*
 * Inflates a fixed layout into itself and keeps four of its child views, which the owning screen
 * fills through plain setters. reset returns it to the empty state: no name or phone, the
 * no-address text, and the modify action hidden. getModify hands the action view out so the caller
 * can attach its own click handling.
 */
package com.zaltenex.newclass.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * Who an order's parcels go to (name, phone, address), with the action that changes the address.
 */
public class OrderContactsLayout extends LinearLayout {

    private final TextView nameView;
    private final TextView phoneView;
    private final TextView addressView;
    private final View modifyView;

    public OrderContactsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this layout (true), so the views found below are its children. Each id must
        // exist in that layout, or findViewById leaves the field null.
        LayoutInflater.from(context).inflate(R.layout.order_layout_contacts, this, true);
        nameView = findViewById(R.id.order_contacts_name);
        phoneView = findViewById(R.id.order_contacts_phone);
        addressView = findViewById(R.id.order_contacts_address);
        modifyView = findViewById(R.id.order_contacts_modify);
    }

    /** Empties the fields and hides the change action. */
    public void reset() {
        nameView.setText(null);
        phoneView.setText(null);
        // The address is not cleared but set to the no-address placeholder text.
        addressView.setText(R.string.order_no_address);
        hideModify();
    }

    public View getModify() {
        return modifyView;
    }

    public void showModify(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden action gives its space back to the layout.
        modifyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideModify() {
        showModify(false);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    public void setAddress(String address) {
        addressView.setText(address);
    }
}
