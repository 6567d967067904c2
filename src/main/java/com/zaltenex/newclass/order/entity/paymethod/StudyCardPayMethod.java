/*
 * A PayMethod whose getType always returns 6; PayMethod stores the name.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class StudyCardPayMethod extends PayMethod {

    public StudyCardPayMethod(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 6;
    }
}
