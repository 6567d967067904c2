/*
 * Declares the view and presenter of the user's won packs: a getPackList call ends in either
 * showPackList or onError.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.material.data.UserPackRes;

import java.util.List;

/**
 * Contract of "my materials": the material packs the user has won.
 */
public interface MaterialPackageListActivityContract {

    interface MaterialPackageListMvpView extends MvpView {
        /**
         * The presenter passes the response's list through without a null check, so packList may
         * be null.
         */
        void showPackList(List<UserPackRes.DataBean> packList);

        void onError(Throwable throwable);
    }

    interface MaterialPackageListPresenter<V extends MaterialPackageListMvpView> extends MvpPresenter<V> {
        void getPackList(String authorization);
    }
}
