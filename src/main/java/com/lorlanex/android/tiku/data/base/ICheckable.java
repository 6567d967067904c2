package com.lorlanex.android.tiku.data.base;

/**
 * An entity that can say whether the data it holds is complete enough to use.
 */
public interface ICheckable {
    boolean isValid();
}
