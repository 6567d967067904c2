package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * What relates to a goods group: the goods groups recommended with it.
 */
public class GoodsRelativeRes extends BaseRes {
    public GoodsRelativeInfo data;

    /** The related goods groups. */
    public static class GoodsRelativeInfo {
        public List<GoodsGroupListBean> relativeGoodsList;
    }
}
