/*
 * Lists the user's coupons one page at a time inside the shared order list screen. start opens it,
 * and the overrides give OrderListActivity its title, empty text, presenter and the text of each
 * row. The anonymous presenter builds each page request from the account token plus the from and
 * rows it is given. describe then turns one coupon into a single formatted line.
 */
package com.zaltenex.newclass.order.coupon;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.order.response.UserCouponListRes;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.order.base.OrderListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * The user's coupons: value, the least order sum they apply to, end date and state.
 */
public class UserCouponListActivity extends OrderListActivity<UserCouponListRes.UserCoupon> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserCouponListActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_coupon;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.order_coupon_empty;
    }

    @Override
    protected BaseGetPageDataPresenter<IGetPageDataMvpView<UserCouponListRes.UserCoupon>, UserCouponListRes.UserCoupon> createPresenter() {
        return new BaseGetPageDataPresenter<IGetPageDataMvpView<UserCouponListRes.UserCoupon>, UserCouponListRes.UserCoupon>() {
            @Override
            protected Observable<List<UserCouponListRes.UserCoupon>> getDataObservable(int from, int rows) {
                return DataApiFactory.getInstance().getOrderApi()
                        .getUserCouponList(ServiceFactory.getAccountService().getHqToken(), from, rows)
                        .map((UserCouponListRes res) -> {
                            // A reply the server marks as failed becomes an IllegalStateException
                            // with the server's message, so the observable ends in an error
                            // instead of emitting a list.
                            if (!res.isSuccessful()) {
                                throw new IllegalStateException(res.getMessage());
                            }
                            return res.data;
                        });
            }
        };
    }

    @Override
    protected String describe(UserCouponListRes.UserCoupon item) {
        // The state number picks its label from the resource array. Any value outside the array's
        // range, such as -1 or one past the last index, gives an empty label instead of throwing.
        String[] states = getResources().getStringArray(R.array.order_coupon_state_array);
        // endTime goes to the Date constructor, so it is read as milliseconds since the epoch, and
        // it is shown as year-month-day in the device locale. value and minMoney both go through
        // formatPrice.
        return getString(R.string.order_coupon_row, item.name, StringUtils.formatPrice(item.value),
                StringUtils.formatPrice(item.minMoney),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.endTime)),
                item.state >= 0 && item.state < states.length ? states[item.state] : "");
    }
}
