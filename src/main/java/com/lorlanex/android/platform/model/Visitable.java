package com.lorlanex.android.platform.model;

/**
 * An item of a multi-type list: {@link #type()} is the view type its adapter creates a holder for
 * (usually the item's layout id).
 */
public interface Visitable {
    int type();
}
