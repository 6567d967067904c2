/*
 * Renders a status row as an empty, error or loading state inside a LoadingDataStatusView. Each
 * bind stores the model as the status view's tag. A single click listener, created on the first
 * error bind and then reused, reads that tag when tapped, so a recycled holder always acts on the
 * model bound last. Model type 1 shows the empty state, 2 the error state, and 3 the progress bar;
 * any other type leaves the views unchanged.
 */
package com.lorlanex.android.tiku.base.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.tiku.health.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemNoDataAndExceptionViewHolder extends BaseViewHolder<ItemNoDataAndExceptionModel> {


    /**
     * Tap target inside the status view; may be null if the layout lacks it, and every use checks
     * for that.
     */
    private final View noDataView;
    /**
     * Built lazily and kept for the holder's lifetime.
     */
    private View.OnClickListener clickListener;
    private LoadingDataStatusView statusView;

    public ItemNoDataAndExceptionViewHolder(View itemView) {
        super(itemView);
        // Found once here; bindData assumes it is present.
        statusView = itemView.findViewById(R.id.data_status_layout);

        Log.e("TAG","ItemNoDataAndExceptionViewHolder ItemNoDataAndExceptionViewHolder:");
        noDataView = statusView.findViewById(R.id.rl_no_data);
        ProgressBar bar = statusView.findViewById(R.id.loading_progress_bar);

    }

    @Override
    public void bindData(Context context, ItemNoDataAndExceptionModel model, int pos) {

        // Must be set before the switch, because the error listener reads this tag at tap time
        // rather than capturing the model.
        statusView.setTag(model);
        switch (model.type) {
            case 1:

                // Falls back to the default icon when iconRes is 0 or negative, and to the default
                // tip when tips is null or empty; for example, iconRes 0 with tips "" shows both
                // defaults.
                int resId = model.iconRes > 0 ? model.iconRes : ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getIconRes();
                String msg = !TextUtils.isEmpty(model.tips) ? model.tips : ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getTips();
                statusView.showEmpty(resId, msg);
                if (noDataView != null) {
                    // Clears any listener left from an earlier error bind on this recycled holder,
                    // so an empty row does not react to taps.
                    noDataView.setOnClickListener(null);
                }
                break;


            case 3:
                statusView.showLoadingProgressBar();
                break;

            case 2:
                resId = model.iconRes > 0 ? model.iconRes : ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getIconRes();
                msg = !TextUtils.isEmpty(model.tips) ? model.tips : ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getTips();
                statusView.showEmpty(resId, msg);

                if (noDataView != null) {
                    // Creates the listener only on the first error bind; later binds reattach the
                    // same instance.
                    if (clickListener == null) {

                        clickListener = new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {

                                Log.e("TAG","ItemNoDataAndExceptionViewHolder onClick:");
                                // The instanceof test also rules out null; any other tag hides the
                                // status view instead.
                                if (statusView.getTag() != null && statusView.getTag() instanceof ItemNoDataAndExceptionModel) {
                                    ItemNoDataAndExceptionModel tag = (ItemNoDataAndExceptionModel) statusView.getTag();

                                    if (tag != null) {
                                        // Retryable models switch to the progress bar first, so
                                        // the row shows loading while the model's handler does its
                                        // work.
                                        if (tag.isRetryable()) {
                                            statusView.showLoadingProgressBar();
                                        }

                                        if (tag.getClickListener() != null) {
                                            tag.getClickListener().onClick(v);
                                        }
                                    }
                                }else {
                                    // Reached only when the tag is not an
                                    // ItemNoDataAndExceptionModel.
                                    statusView.hide();
                                }
                                // Reports the click to the analytics helper after the handling
                                // above.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        };
                    }
                    noDataView.setOnClickListener(clickListener);
                }

                break;
        }
    }
}
