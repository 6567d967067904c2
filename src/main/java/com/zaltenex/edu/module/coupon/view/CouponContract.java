package com.zaltenex.edu.module.coupon.view;

import java.util.List;

/** The coupon sheet: the coupon page of the activities the class control offers. */
public interface CouponContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void reportCouponReceived(List<Integer> activityIds);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView();

        void hideView();

        void setCouponData(List<Integer> ids, String appId, String termVersion, String token);
    }
}
