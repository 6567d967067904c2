package com.lorlanex.android.tiku.utils

import com.lorlanex.android.platform.mvp.MvpView
import com.lorlanex.android.tiku.common.base.ISimpleLoading
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/*
 * Subscribing a presenter's request: the work runs on the io scheduler, results come back on the
 * main thread, and the subscription joins the presenter's CompositeSubscription so detaching the
 * view cancels it.
 */

/**
 * Subscribes with the view's loading indicator shown while the request runs (when the view can
 * show one) and hidden when it ends either way.
 */
fun <T> Observable<T>.toSubscribe(
    compositeSubscription: CompositeSubscription,
    view: MvpView,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    val loading = view as? ISimpleLoading
    compositeSubscription.add(
        this.subscribeOn(Schedulers.io())
            .doOnSubscribe { loading?.showLoading() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading?.hideLoading()
                onNext(it)
            }, {
                loading?.hideLoading()
                onError(it)
            })
    )
}

/** Subscribes without touching the view's loading indicator. */
fun <T> Observable<T>.toSubscribeWithoutLoading(
    compositeSubscription: CompositeSubscription,
    view: MvpView,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    compositeSubscription.add(
        this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) })
    )
}
