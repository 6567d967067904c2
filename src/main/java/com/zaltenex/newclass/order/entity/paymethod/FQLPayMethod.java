/*
 * A PayMethod whose getType always returns 5; PayMethod stores the name.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class FQLPayMethod extends PayMethod {

    public FQLPayMethod(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 5;
    }
}
