/*
 * Binds a single section title row by copying the model's title into its text view.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemTitleModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;

/**
 * 单项标题title viewholder
 */
public class ItemTitleHolder extends BaseViewHolder<ItemTitleModel> {

    public TextView titleText;

    public ItemTitleHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void bindData(Context context, ItemTitleModel model, int position) {
        // Unlike ItemAllInfoHolder, this sets the title even when it is empty, so a recycled row
        // does not keep an earlier title.
        titleText.setText(model.title);
    }
}
