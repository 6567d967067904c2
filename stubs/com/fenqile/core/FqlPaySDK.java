/*
 * Stand-in for the Fenqile instalment payment SDK (a billing service, not rebuilt): set-up takes the
 * settings and does nothing, and every payment ends as cancelled; nothing is ever paid.
 */
package com.fenqile.core;

import android.app.Activity;
import android.content.Context;

/** Set-up and payments of the instalment service. */
public final class FqlPaySDK {

    /** The answer of a payment the user cancelled. */
    public static final int PAY_CANCELLED = -2;

    private FqlPaySDK() {
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    /** Forgets the signed-in Fenqile user. */
    public static void clearUserData() {
    }

    public static void overrideSSLSocketFactory(boolean override) {
    }

    /** Pays the order the server signed in {@code payParams}. */
    public static int pay(Activity activity, String payParams) {
        return PAY_CANCELLED;
    }

    /** The SDK's settings. */
    public static final class Builder {

        public Builder setClientId(String clientId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setReadSms(boolean readSms) {
            return this;
        }

        public void init() {
        }
    }
}
