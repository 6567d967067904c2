package com.edu24.data.server.goodsdetail.entity;

import java.util.List;

/**
 * A group-buy activity of a goods group and the goods it covers.
 */
public class GoodsPinTuanInfo {
    private int id;
    private List<GoodsPinTuanChildGoods> goods;

    public int getId() {
        return id;
    }

    public List<GoodsPinTuanChildGoods> getGoods() {
        return goods;
    }
}
