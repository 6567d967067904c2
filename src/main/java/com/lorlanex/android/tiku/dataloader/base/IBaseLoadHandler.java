package com.lorlanex.android.tiku.dataloader.base;

/**
 * Callback of the data loaders: called on the main thread with the loaded data, or with the reason
 * no data could be loaded.
 *
 * @param <T> the type of the data handed back (callers that leave it raw receive an Object)
 */
public interface IBaseLoadHandler<T> {

    /** The data loaded; its type is what the loader's method names. */
    void onDataBack(T data);

    /** No data could be loaded, for the given reason. */
    void onDataFail(DataFailType failType);
}
