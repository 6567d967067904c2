/*
 * Event object holding the PayResult of a payment callback, stored as the constructor receives it.
 */
package com.zaltenex.edu.module.goods.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.iap.model.PayResult;

// 支付回调事件
public class OnPayResultEvent extends BaseEvent {
    private PayResult payResult;

    public OnPayResultEvent(PayResult payResult) {
        this.payResult = payResult;
    }
}
