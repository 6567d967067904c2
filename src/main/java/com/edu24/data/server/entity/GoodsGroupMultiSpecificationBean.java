package com.edu24.data.server.entity;

import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;

import java.util.List;

/**
 * One specification (goods) of a goods group: prices in fen (regular and activity sale price),
 * sale and activity windows (epoch milliseconds), the areas it is sold in, its gifts and
 * services, and whether it can be bought ({@code enable} 1).
 */
public class GoodsGroupMultiSpecificationBean extends FlowListItemBean {
    public int id;
    public String name;
    public String alias;
    public int price;
    public int salePrice;
    public long startTime;
    public long endTime;
    public long activityStartTime;
    public long activityEndTime;
    public List<Integer> areaIds;
    public List<GoodsGiftInfo> giftList;
    public List<GoodsServiceInfo> serviceList;
    public int enable = 1;

    public boolean isEnable() {
        return enable == 1;
    }
}
