package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;
import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;

/**
 * Row of the goods-detail list with one service the goods include.
 */
public class GoodsServiceInfoModel implements Visitable {
    public GoodsServiceInfo serviceInfo;

    /** The row's layout, which is also its view type in the detail list. */
    @Override
    public int type() {
        return R.layout.mall_goods_detail_item_service;
    }
}
