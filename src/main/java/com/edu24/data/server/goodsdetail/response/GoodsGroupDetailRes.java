package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying the details of one goods group, with the asking user's purchase state.
 */
public class GoodsGroupDetailRes extends BaseRes {
    public GoodsGroupDetailBean data;
}
