package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.edu24.data.server.entity.FreeGoodsOrderBean;
import com.edu24.data.server.goodsdetail.response.GoodsRelativeRes;
import com.edu24.data.server.response.FreeGoodsOrderBeanRes;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;

/**
 * View side of {@link GoodsDetailPresenter}: the goods detail, its related goods, taking free
 * goods and putting goods in a cart.
 */
public interface IGoodsDetailView {

    void onGetGoodsInfoSuccess(GoodsDetailInfoModel info);

    void onGetGoodsInfoFailed();

    void onGetGoodsRelativeInfo(GoodsRelativeRes.GoodsRelativeInfo goodsRelativeInfo);

    void onGetGoodsRelativeInfoFailed(Throwable e);

    void createFreeGoodsSuccess(FreeGoodsOrderBean freeGoodsOrder);

    /** {@code res} is null when the request itself failed. */
    void createFreeGoodsFailure(FreeGoodsOrderBeanRes res);

    /** A normal or upgrade cart was created. */
    void onAddToCartSuccess(String cartId);

    /** A group-buy cart was created. */
    void onAddToCartSuccess(String cartId, int tradeType, long pintuanId);

    void onAddToCartFailure(Throwable e);
}
