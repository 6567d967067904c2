package com.edu24.data.server.goodsdetail.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer to putting goods in a cart: the cart to confirm the order from. Creating a cart pays
 * nothing.
 */
public class AddCartRes extends BaseRes {
    public CartData data;

    /** The cart created, with the trade type and group of a group-buy cart. */
    public static class CartData {
        public String cartId;
        public int tradeType;
        public long pintuanId;
    }
}
