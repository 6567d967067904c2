package com.lorlanex.android.platform.mvp;

/**
 * Presenter side of a contract: a screen attaches its view when it is created and detaches it when
 * it is destroyed, so no result reaches a dead screen.
 */
public interface MvpPresenter<V> {

    void onAttach(V mvpView);

    void onDetach();
}
