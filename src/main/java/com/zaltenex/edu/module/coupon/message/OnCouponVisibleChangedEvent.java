/*
 * Event carrying one boolean flag, set once in the constructor and read back through getVisible.
 */
package com.zaltenex.edu.module.coupon.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnCouponVisibleChangedEvent extends BaseEvent {

    boolean visible;

    public OnCouponVisibleChangedEvent(boolean visible){
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
