package com.zaltenex.newclass.mall.examchannel.viewholder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.wechatsale.widget.WechatSaleCountDownLayout;
import com.zaltenex.newclass.mall.R;

/**
 * A list row holding the WeChat course-assistant card; the adapter fills the card through
 * {@link #getCountDownLayout()}.
 */
public class WechatSaleItemViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    private final WechatSaleCountDownLayout countDownLayout;

    public WechatSaleItemViewHolder(View itemView) {
        super(itemView);
        countDownLayout = itemView.findViewById(R.id.wechat_sale_layout);
    }

    /** The assistant card of the row, or null when the row's layout has none. */
    @Nullable
    public WechatSaleCountDownLayout getCountDownLayout() {
        return countDownLayout;
    }
}
