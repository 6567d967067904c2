/*
 * Base class for selectable entries: subclasses supply a type code, and the selection flag starts
 * false.
 */
package com.zaltenex.newclass.order.entity;

public abstract class ISelectItem {
    private boolean selected = false;

    public abstract int getType();
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isSelected() {
        return selected;
    }
}
