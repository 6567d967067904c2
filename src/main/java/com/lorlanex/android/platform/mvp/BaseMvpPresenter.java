package com.lorlanex.android.platform.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and a {@link CompositeSubscription} for the requests it
 * starts. Detaching drops the view and unsubscribes every request still running, so results stop
 * reaching the screen. A presenter may be attached again after a detach; it then gets a fresh
 * subscription container.
 */
public class BaseMvpPresenter<V> implements MvpPresenter<V> {

    private V mvpView;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
        if (compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    public void onDetach() {
        mvpView = null;
        compositeSubscription.unsubscribe();
    }

    /** The attached view, or null when none is attached. */
    public V getMvpView() {
        return mvpView;
    }

    /** Same as {@link #getMvpView()}. */
    public V getView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    /** Container for this presenter's running requests; emptied on detach. */
    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }

    /** Same as {@link #getCompositeSubscription()}. */
    public CompositeSubscription getSubscriptions() {
        return compositeSubscription;
    }
}
