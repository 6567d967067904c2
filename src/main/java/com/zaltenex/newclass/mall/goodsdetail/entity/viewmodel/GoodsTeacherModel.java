package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;

/**
 * Row of the goods-detail list with one teacher of the goods.
 */
public class GoodsTeacherModel implements Visitable {
    public GoodsGroupDetailBean.GoodsGroupTeacher teacher;

    /** The row's layout, which is also its view type in the detail list. */
    @Override
    public int type() {
        return R.layout.mall_goods_detail_item_teacher;
    }
}
