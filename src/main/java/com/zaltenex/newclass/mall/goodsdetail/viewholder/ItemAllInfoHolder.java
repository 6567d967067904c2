/*
 * Binds a "view all" row from its model: a title and an optional click handler.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.AllInfoViewModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;

/**
 * 查看所有ViewHolder
 */
public class ItemAllInfoHolder extends BaseViewHolder<AllInfoViewModel> {

    public TextView titleText;

    public ItemAllInfoHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void bindData(Context context, AllInfoViewModel model, int position) {
        // An empty title leaves the text the view already has, which on a recycled row is the
        // previous item's title.
        if (!TextUtils.isEmpty(model.title)) {
            titleText.setText(model.title);
        }

        // Likewise, a null listener keeps any listener set by an earlier bind.
        if (model.onClickListener != null) {
            contentView.setOnClickListener(model.onClickListener);
        }
    }
}
