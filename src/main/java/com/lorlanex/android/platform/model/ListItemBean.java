package com.lorlanex.android.platform.model;

/**
 * One choice of a bottom list dialog: the text shown for it.
 */
public class ListItemBean {

    private final String name;

    public ListItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
