package com.edu24.data.server.liveinfo.entity;

/**
 * What the share window shows for one live lesson.
 */
public class GoodsLiveShareBean {
    public int id;
    public String name;
    /** Whether the lesson has an introduction to share. */
    public boolean hasIntroduce;
    public String belongPage;

    public GoodsLiveShareBean(int id, String name, boolean hasIntroduce, String belongPage) {
        this.id = id;
        this.name = name;
        this.hasIntroduce = hasIntroduce;
        this.belongPage = belongPage;
    }
}
