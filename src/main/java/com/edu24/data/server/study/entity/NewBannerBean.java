package com.edu24.data.server.study.entity;

/**
 * A banner inside the exam channel's list: picture, title and the link it opens.
 */
public class NewBannerBean {
    public int id;
    public String title;
    public String pic;
    public String url;
}
