package com.zaltenex.newclass.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.UserAddressDetailBean;
import com.edu24.data.server.order.response.UserAddressListRes;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.order.base.OrderListActivity;

import java.util.List;

import rx.Observable;

/**
 * The user's delivery addresses. Opened for a result, a tap picks the address: it comes back as
 * {@code extra_address_detail}.
 */
public class UserAddressManListActivity extends OrderListActivity<UserAddressDetailBean> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserAddressManListActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserAddressManListActivity.class)
                .putExtra("extra_pick", true), requestCode);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_address;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.order_address_empty;
    }

    @Override
    protected BaseGetPageDataPresenter<IGetPageDataMvpView<UserAddressDetailBean>, UserAddressDetailBean> createPresenter() {
        return new BaseGetPageDataPresenter<IGetPageDataMvpView<UserAddressDetailBean>, UserAddressDetailBean>() {
            @Override
            protected Observable<List<UserAddressDetailBean>> getDataObservable(int from, int rows) {
                return DataApiFactory.getInstance().getOrderApi()
                        .getUserAddressList(ServiceFactory.getAccountService().getHqToken(), from, rows)
                        .map((UserAddressListRes res) -> {
                            if (!res.isSuccessful()) {
                                throw new IllegalStateException(res.getMessage());
                            }
                            return res.data;
                        });
            }
        };
    }

    @Override
    protected String describe(UserAddressDetailBean item) {
        return getString(item.isDefault == 1 ? R.string.order_address_row_default : R.string.order_address_row,
                item.name, item.mobile, item.address + item.addressDetail);
    }

    @Override
    protected void onItemClick(UserAddressDetailBean item) {
        if (getIntent().getBooleanExtra("extra_pick", false)) {
            setResult(RESULT_OK, new Intent().putExtra("extra_address_detail", item));
            finish();
        }
    }
}
