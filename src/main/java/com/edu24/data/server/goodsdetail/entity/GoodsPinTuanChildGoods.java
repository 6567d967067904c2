package com.edu24.data.server.goodsdetail.entity;

/**
 * One goods of a group-buy activity and its group-buy price in fen.
 */
public class GoodsPinTuanChildGoods {
    private int goodsId;
    private float pinTuanPrice;

    public int getGoodsId() {
        return goodsId;
    }

    public float getPinTuanPrice() {
        return pinTuanPrice;
    }
}
