package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import android.view.View;

import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;

/**
 * Link row of the goods-detail list: a title that opens something when tapped (e.g. "view all",
 * or a related goods).
 */
public class AllInfoViewModel implements Visitable {
    public String title;
    public View.OnClickListener onClickListener;

    /** The row's layout, which is also its view type in the detail list. */
    @Override
    public int type() {
        return R.layout.mall_goods_detail_item_all_info;
    }
}
