package com.edu24.data.server.order.entity;

import java.util.List;

/**
 * A cart as the server holds it: its goods with their prices and the total to pay, and for a
 * group-buy cart the trade type and group.
 */
public class CartDetail {
    public String cartId;
    public int goodsGroupId;
    public int tradeType;
    public long pintuanId;
    public List<CartGoods> goodsList;
    public double totalPrice;

    /** One goods of the cart with its list price and the price to pay. */
    public static class CartGoods {
        public int id;
        public String name;
        public double price;
        public double salePrice;
    }
}
