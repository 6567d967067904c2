package com.edu24.data.server.order.response;

import com.edu24.data.server.order.entity.BuyOrder;
import com.lorlanex.android.platform.server.BaseRes;

/** Answer with one order (a created order, or the order asked for). */
public class BuyOrderRes extends BaseRes {
    public BuyOrder data;
}
