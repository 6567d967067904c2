package com.zaltenex.newclass.mall.goodsdetail.entity;

import com.edu24.data.server.discover.entity.GoodsArea;
import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.edu24.data.server.entity.GoodsGroupMultiSpecificationBean;
import com.edu24.data.server.goodsdetail.entity.GoodsPinTuanInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsPintuanGroupInfo;

import java.util.List;

/**
 * What the goods-detail page shows, gathered from the detail, specification and group-buy
 * requests. {@code pinTuanTips} is the server's message when the group-buy data failed to load.
 */
public class GoodsDetailInfoModel {
    public GoodsGroupDetailBean goodsGroupDetailBean;
    public List<GoodsGroupMultiSpecificationBean> multiSpecificationList;
    public List<GoodsArea> areaLayout;
    public GoodsPinTuanInfo pinTuanInfo;
    public GoodsPintuanGroupInfo pinTuanGroupInfo;
    public String pinTuanTips;
}
