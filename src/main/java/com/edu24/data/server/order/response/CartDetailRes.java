package com.edu24.data.server.order.response;

import com.edu24.data.server.order.entity.CartDetail;
import com.lorlanex.android.platform.server.BaseRes;

/** Answer with a cart's goods and total. */
public class CartDetailRes extends BaseRes {
    public CartDetail data;
}
