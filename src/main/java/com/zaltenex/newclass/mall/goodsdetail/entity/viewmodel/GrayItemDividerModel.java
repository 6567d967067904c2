package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;

/**
 * Grey divider row between sections of the goods-detail list.
 */
public class GrayItemDividerModel implements Visitable {

    /** The row's layout, which is also its view type in the detail list. */
    @Override
    public int type() {
        return R.layout.mall_goods_detail_item_gray_divider;
    }
}
