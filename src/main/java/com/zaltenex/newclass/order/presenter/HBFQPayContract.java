package com.zaltenex.newclass.order.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.zaltenex.newclass.order.model.PayModel;

/**
 * Contract of the Huabei instalment quote shown while goods are being chosen.
 */
public interface HBFQPayContract {

    /** View side: the quote, or why it failed. */
    interface HBFQPayMvpView extends MvpView {
        void onGetHbfqInfoDescSuccess(PayModel model);

        void onGetHbfqInfoDescFailure(Throwable e);
    }

    /** Asks for the quote of an amount (yuan) for goods (comma-separated ids). */
    interface Presenter extends MvpPresenter<HBFQPayMvpView> {
        void getHbfqMoneyDesc(float amount, String goodsIds);
    }
}
