package com.edu24.data.server.entity;

/**
 * One exam category offered in the category picker of the live list.
 */
public class SecondCategoryWindowBean {
    public int secondCategoryId;
    public String secondCategoryName;
}
