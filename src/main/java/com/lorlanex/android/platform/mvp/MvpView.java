package com.lorlanex.android.platform.mvp;

/**
 * Marker for the view side of a presenter contract. Screens implement a contract's view interface,
 * which extends this one, and hand themselves to {@link MvpPresenter#onAttach}.
 */
public interface MvpView {
}
