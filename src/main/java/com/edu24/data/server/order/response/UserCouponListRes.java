package com.edu24.data.server.order.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with the user's coupons. */
public class UserCouponListRes extends BaseRes {
    public List<UserCoupon> data;

    /** A coupon: its name, value and least order sum (yuan), end time, and state (0 usable, 1 used, 2 expired). */
    public static class UserCoupon {
        public long id;
        public String name;
        public double value;
        public double minMoney;
        public long endTime;
        public int state;
    }
}
