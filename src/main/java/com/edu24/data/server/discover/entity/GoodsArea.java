package com.edu24.data.server.discover.entity;

/**
 * A sales area (region) goods can be limited to.
 */
public class GoodsArea {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
