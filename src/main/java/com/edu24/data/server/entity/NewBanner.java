package com.edu24.data.server.entity;

/**
 * A header banner of the exam channel: picture, title and the link it opens.
 */
public class NewBanner {
    public int id;
    public String title;
    public String pic;
    public String url;
}
