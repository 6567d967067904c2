package com.edu24.data.server.goodsdetail.entity;

/**
 * A service agreement that comes with goods: title and HTML text.
 */
public class GoodsAgreement {
    public int id;
    public String title;
    public String content;
}
