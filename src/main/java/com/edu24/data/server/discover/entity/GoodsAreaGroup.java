package com.edu24.data.server.discover.entity;

import com.edu24.data.server.entity.FlowListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A sales area with the goods sold in it, as the specification picker groups them.
 */
public class GoodsAreaGroup extends FlowListItemBean {
    private int id;
    private String name;
    private final List<GoodsInfo> containGoodsList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsInfo> getContainGoodsList() {
        return containGoodsList;
    }

    /** Adds every goods of a list. */
    public void addContainGoods(List<GoodsInfo> goods) {
        if (goods != null) {
            containGoodsList.addAll(goods);
        }
    }
}
