/*
 * Holds a gray divider row between goods detail sections; the layout alone draws it, so there is
 * nothing to bind.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.view.View;

import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GrayItemDividerModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;

/**
 * 灰色分割线扩展条目
 */

public class GrayItemDividerHolder extends BaseViewHolder<GrayItemDividerModel> {
    public GrayItemDividerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, GrayItemDividerModel model, int position) {
    }
}
