/*
 * A PayMethod whose getType always returns 7; PayMethod stores the name.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class HBMonthPayMethod extends PayMethod {

    public HBMonthPayMethod(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 7;
    }
}
