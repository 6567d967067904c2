package com.edu24.data.server.entity;

/**
 * Base of the items a goods-specification picker lists.
 */
public class FlowListItemBean {

    /** Whether the item can be chosen; items are choosable unless a subclass says otherwise. */
    public boolean isEnable() {
        return true;
    }
}
