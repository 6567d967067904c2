/*
 * Adds a retry flag and a tap handler to the data-exception row model; the matching view holder
 * reads both when the error view is tapped.
 */
package com.lorlanex.android.tiku.base.model;

import android.view.View;

import com.android.tiku.health.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;

public class ItemNoDataAndExceptionModel extends ItemDataExceptionModel {

    /**
     * When true, a tap on the error view shows the progress bar before the handler below runs.
     */
    private boolean retryable;
    /**
     * Null means a tap only retries or hides the row.
     */
    private View.OnClickListener clickListener = null;
    @Override
    public int type() {
        return R.layout.layout_item_no_data_view_default;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
