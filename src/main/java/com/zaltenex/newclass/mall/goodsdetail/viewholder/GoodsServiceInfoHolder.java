/*
 * Renders one service row of a goods detail list: bindData fills the name and content text, shows
 * the arrow only when the service has a positive agreement id, and stores the GoodsServiceInfo as
 * the row's tag. The click listener, set up once in the constructor, reads that tag back, so a row
 * must be bound before it is clicked. It opens GoodsProtocolDetailActivity under the same
 * condition that shows the arrow.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsProtocolDetailActivity;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GoodsServiceInfoModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GoodsServiceInfoHolder extends BaseViewHolder<GoodsServiceInfoModel> {
    View rootView;
    TextView serviceNameText;
    TextView introduceText;
    ImageView arrowIcon;

    public GoodsServiceInfoHolder(View itemView, final Context context) {
        super(itemView);
        rootView = itemView;
        serviceNameText = itemView.findViewById(R.id.text_service_name);
        introduceText = itemView.findViewById(R.id.text_service_introduce);
        arrowIcon = itemView.findViewById(R.id.icon_arrow);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag holds whichever service was bound last, so a recycled row opens the item
                // it currently shows.
                GoodsServiceInfo goodsServiceInfo = (GoodsServiceInfo) v.getTag();
                if (goodsServiceInfo.getAgreementId() > 0) {
                    GoodsProtocolDetailActivity.start(context, goodsServiceInfo.getAid());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void bindData(Context context, GoodsServiceInfoModel model, int position) {
        serviceNameText.setText(model.serviceInfo.getName());
        introduceText.setText(model.serviceInfo.getContent());
         if (model.serviceInfo.getAgreementId() > 0) {
             arrowIcon.setVisibility(View.VISIBLE);
        } else {
             arrowIcon.setVisibility(View.GONE);
        }
        // The service is stored on the view because the listener is created once per holder, while
        // bindData runs once per item.
        rootView.setTag(model.serviceInfo);
    }
}
