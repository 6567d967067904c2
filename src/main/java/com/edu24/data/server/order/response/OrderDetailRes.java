package com.edu24.data.server.order.response;

import com.edu24.data.server.entity.OrderDetail;
import com.lorlanex.android.platform.server.BaseRes;

/** Answer with one order in full. */
public class OrderDetailRes extends BaseRes {
    public OrderDetail data;
}
