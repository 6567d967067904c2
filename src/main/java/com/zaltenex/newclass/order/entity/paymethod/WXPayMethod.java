/*
 * A PayMethod whose getType always returns 1; PayMethod stores the name.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class WXPayMethod extends PayMethod {

    public WXPayMethod(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 1;
    }
}
