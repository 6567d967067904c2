package com.edu24.data.server.entity;

/**
 * One goods group (a course on sale) in a goods list: name, prices in fen, buyers and the end of
 * a limited-time discount.
 */
public class GoodsGroupListBean {
    public int id;
    public String name;
    public String alias;
    public String coverUrl;
    public int minPrice;
    public int minSalePrice;
    public int buyerCount;
    /** 1 while the goods are sold at a limited-time discount. */
    public int discountedLimit;
    /** End of the limited-time discount in epoch milliseconds. */
    public long discountedEndTime;

    public int getId() {
        return id;
    }

    public boolean isDiscountedLimit() {
        return discountedLimit == 1;
    }
}
