package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;

import java.util.List;

/** A sales activity: its banners and its goods groups. */
public class RecommendActivityInfo {

    public List<Banner> banner;
    public List<GoodsGroupRecommendBean> classList;
}
