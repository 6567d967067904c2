package com.lorlanex.android.tiku.utils.connetion;

/**
 * A typed observer of a {@link ReBuildObservable}.
 *
 * @param <T> what the observable hands on with each change
 */
public interface ReBuildObserver<T> {
    void update(ReBuildObservable observable, T data);
}
