package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;

/**
 * Row of the goods-detail list with a section title.
 */
public class ItemTitleModel implements Visitable {
    public String title;

    /** The row's layout, which is also its view type in the detail list. */
    @Override
    public int type() {
        return R.layout.mall_goods_detail_item_title;
    }
}
