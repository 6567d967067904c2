package com.edu24.data.server.entity;

/**
 * The order created when the user takes free goods.
 */
public class FreeGoodsOrderBean {
    public long buyOrderId;
    public String buyOrderCode;
}
