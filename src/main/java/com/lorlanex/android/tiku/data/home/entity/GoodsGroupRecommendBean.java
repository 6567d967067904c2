package com.lorlanex.android.tiku.data.home.entity;

import com.edu24.data.server.entity.GoodsGroupListBean;

/** A goods group recommended in an activity's list. */
public class GoodsGroupRecommendBean extends GoodsGroupListBean {

    public int getGoodsGroupId() {
        return id;
    }
}
