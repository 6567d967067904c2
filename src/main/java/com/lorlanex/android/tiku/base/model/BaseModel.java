package com.lorlanex.android.tiku.base.model;

import com.lorlanex.android.platform.model.Visitable;

/**
 * A list row wrapping one item of server data; the paged list hands the wrapped item to the
 * screen when the row is tapped. Subclasses give the row's type.
 *
 * @param <T> the wrapped data
 */
public abstract class BaseModel<T> implements Visitable {

    private final T data;

    public BaseModel(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
