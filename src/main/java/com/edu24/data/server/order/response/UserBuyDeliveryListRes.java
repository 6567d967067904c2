package com.edu24.data.server.order.response;

import com.edu24.data.server.entity.UserBuyDelivery;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with a page of parcels. */
public class UserBuyDeliveryListRes extends BaseRes {
    public List<UserBuyDelivery> data;
}
