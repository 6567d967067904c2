package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.discover.entity.GoodsArea;
import com.edu24.data.server.entity.GoodsGroupMultiSpecificationBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * Answer carrying the specifications (single goods) of a goods group and the areas that group
 * them.
 */
public class GoodsMultiSpecificationRes extends BaseRes {
    public MultiSpecificationData data;

    /** The goods of the group and the area groups they are listed under. */
    public static class MultiSpecificationData {
        public List<GoodsGroupMultiSpecificationBean> goodsList;
        public List<GoodsArea> areaLayout;
    }
}
