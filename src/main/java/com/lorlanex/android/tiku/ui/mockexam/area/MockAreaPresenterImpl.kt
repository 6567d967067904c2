/*
 * Loads the areas for a category from jApi and passes the result to the attached view. A
 * successful response goes to showArea. An unsuccessful one is wrapped in an HqException with the
 * server's message. A thrown error is passed to onError unchanged. The subscription is held in
 * compositeSubscription.
 */
package com.lorlanex.android.tiku.ui.mockexam.area

import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import com.lorlanex.android.tiku.data.JApi
import com.lorlanex.android.tiku.utils.toSubscribe

class MockAreaPresenterImpl<V : MockAreaContract.IMockAreaMvpView>(private val jApi: JApi) : BaseMvpPresenter<V>(), MockAreaContract.IMockAreaPresenter<V> {

    override fun getArea(secondCategoryId: Int, passport: String) {
        jApi.getMockSysArea(secondCategoryId, passport)
            .toSubscribe(
                compositeSubscription,
                mvpView,
                { res ->
                    if (res.isSuccessful()) {
                        mvpView.showArea(res.data)
                    } else {
                        mvpView.onError(HqException(res.message))
                    }
                },
                { throwable -> mvpView.onError(throwable) })
    }
}
