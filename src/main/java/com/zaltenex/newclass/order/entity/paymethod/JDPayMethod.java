/*
 * A PayMethod with type code 4 that also holds a return URL string, stored and returned without
 * checks.
 */
package com.zaltenex.newclass.order.entity.paymethod;

public class JDPayMethod extends PayMethod {
    private String returnUrl;

    public JDPayMethod(String name) {
        super(name);
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    @Override
    public int getType() {
        return 4;
    }
}
