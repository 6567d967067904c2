package com.zaltenex.edu.module.coupon.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks for the coupon sheet of the activities on offer. */
public class ShowCouponDetailEvent extends BaseEvent {
}
