/*
 * Shows a status row for a goods detail section that is empty, failed or still loading, delegating
 * the display to CommonDataStatusView. For the empty and error states, the model's icon and tips
 * override per-state defaults from DefaultItemExceptionResource. Any other type value leaves the
 * view unchanged.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.widgets.CommonDataStatusView;

public class ItemDataExceptionHolder extends BaseViewHolder<ItemDataExceptionModel> {

    private CommonDataStatusView statusView;

    public ItemDataExceptionHolder(View itemView) {
        super(itemView);
        statusView = itemView.findViewById(R.id.data_status_layout);
    }

    @Override
    public void bindData(Context context, ItemDataExceptionModel model, int position) {
        // 1: empty, 2: error, 3: loading
        switch (model.type) {
            case 1:
            case 2:
                String statusTips = null;
                int statusIcon = 0;
                if (model.type == 1) {
                    // A non-positive iconRes or empty tips falls back to the default. For example,
                    // type 2 with iconRes 0 and tips "" shows the ERROR icon and tips.
                    statusIcon = model.iconRes > 0 ? model.iconRes : ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getIconRes();
                    statusTips = !TextUtils.isEmpty(model.tips) ? model.tips : ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getTips();
                } else if (model.type == 2) {
                    statusIcon = model.iconRes > 0 ? model.iconRes : ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getIconRes();
                    statusTips = !TextUtils.isEmpty(model.tips) ? model.tips : ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getTips();
                }
                // Only a positive margin is applied, so zero keeps whatever margin the view
                // already has.
                if (model.marginTop > 0) {
                    statusView.setMarginTop(model.marginTop);
                }
                statusView.setStatusIcon(statusIcon);
                statusView.setStatusTips(statusTips);
                statusView.showContent();
                break;
            case 3:
                // The loading branch ignores icon, tips and margin.
                statusView.showLoading();
                break;
        }
    }
}
