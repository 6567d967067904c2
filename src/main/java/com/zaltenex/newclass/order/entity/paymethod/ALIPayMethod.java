/*
 * A PayMethod whose getType always returns 2; PayMethod stores the name.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class ALIPayMethod extends PayMethod {

    public ALIPayMethod(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 2;
    }
}
