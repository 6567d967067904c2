package com.lorlanex.android.platform.mvp;

/**
 * Marker for the view side of a presenter contract. A contract's view interface may extend it;
 * screens hand themselves to {@link MvpPresenter#onAttach}.
 */
public interface MvpView {
}
