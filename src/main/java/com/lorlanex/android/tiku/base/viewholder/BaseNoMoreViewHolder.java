/*
 * Holds the "no more" footer row; its layout is static, so binding reads nothing from the model,
 * context or position and changes no view.
 */
package com.lorlanex.android.tiku.base.viewholder;

import android.content.Context;
import android.view.View;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.base.model.BaseNoMoreModel;

public class BaseNoMoreViewHolder extends BaseViewHolder<BaseNoMoreModel> {
    public BaseNoMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, BaseNoMoreModel model, int pos) {

    }
}
