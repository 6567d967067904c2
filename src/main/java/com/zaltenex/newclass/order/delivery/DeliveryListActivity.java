/*
 * Lists the user's parcels one page at a time inside the shared order list screen. The overrides
 * give OrderListActivity its title, empty text and presenter. Each row's text comes from
 * OrderLogisticsInfoLayout.
 */
package com.zaltenex.newclass.order.delivery;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.health.R;
import com.edu24.data.server.entity.UserBuyDelivery;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.zaltenex.newclass.order.base.OrderListActivity;
import com.zaltenex.newclass.order.delivery.presenter.GetDeliveryPageDataPresenter;
import com.zaltenex.newclass.order.widget.OrderLogisticsInfoLayout;

/**
 * The parcels of all the user's orders, newest first.
 */
public class DeliveryListActivity extends OrderListActivity<UserBuyDelivery> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeliveryListActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_delivery;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.order_delivery_empty;
    }

    @Override
    protected BaseGetPageDataPresenter<IGetPageDataMvpView<UserBuyDelivery>, UserBuyDelivery> createPresenter() {
        // Order id 0 is passed unchanged into every delivery list request the presenter makes.
        return new GetDeliveryPageDataPresenter(0);
    }

    @Override
    protected String describe(UserBuyDelivery item) {
        // The row text is built by the static describe of OrderLogisticsInfoLayout, with this
        // activity as the context.
        return OrderLogisticsInfoLayout.describe(this, item);
    }
}
