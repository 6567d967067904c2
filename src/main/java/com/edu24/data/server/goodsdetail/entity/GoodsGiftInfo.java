/*
 * Holds a gift read through getters, with equality and hash taken from the id alone.
 */
package com.edu24.data.server.goodsdetail.entity;

/**
 * A gift that comes with goods.
 */
public class GoodsGiftInfo {
    private int id;
    private String name;
    private String pic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public boolean equals(Object o) {
        // Two gifts with the same id are equal whatever their name or picture, so a hash set keeps
        // only one of them.
        return o instanceof GoodsGiftInfo && ((GoodsGiftInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return id;
    }
}
