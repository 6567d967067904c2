package com.lorlanex.android.tiku.common.base;

/**
 * A screen that shows a loading indicator, either the platform's or a view of its own layout
 * named by {@link #getLoadViewId()} (0 for none).
 */
public interface ISimpleLoading {

    void showLoading();

    void hideLoading();

    void dismissLoading();

    int getLoadViewId();
}
