package com.edu24.data.server.goodsdetail.entity;

/**
 * One goods of a group-buy activity and its group-buy price in fen.
 */
public class GoodsPinTuanChildGoods {
    private int goodsId;
    private float pinTuanPrice;
    private String goodsName;
    private String alias;
    private float price;

    public int getGoodsId() {
        return goodsId;
    }

    public float getPinTuanPrice() {
        return pinTuanPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAlias() {
        return alias;
    }

    /** The goods' price outside the group buy. */
    public float getPrice() {
        return price;
    }
}
