/*
 * Base class for the payment-method entries. Each entry holds a name fixed at construction,
 * optional pay-info text, an enabled flag and a display order. It inherits the selection flag and
 * the abstract type code from ISelectItem.
 */
package com.zaltenex.newclass.order.entity.paymethod;

import com.zaltenex.newclass.order.entity.ISelectItem;

public abstract class PayMethod extends ISelectItem {
    private String name;

    private String payInfo;
    /**
     * Stays disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;
    private int displayOrder;

    public PayMethod(String name) {
        this.name = name;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getName() {
        return name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
