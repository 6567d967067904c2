/*
 * Stand-in for the JD Pay SDK (a billing service, not rebuilt): every payment ends as cancelled;
 * nothing is ever paid.
 */
package com.jdpay.sdk;

import android.app.Activity;

/** Payments through JD Pay. */
public final class JDPay {

    /** The answer of a payment the user cancelled. */
    public static final String RESULT_CANCEL = "JDP_PAY_CANCEL";

    private JDPay() {
    }

    /** Pays the order the server signed in {@code orderInfo}. */
    public static String pay(Activity activity, String orderInfo) {
        return RESULT_CANCEL;
    }
}
