package com.lorlanex.android.account;

/**
 * The account module's settings. One-key (carrier number) login needs the carrier's login SDK,
 * which this build does not hold, so it is off and has no key.
 */
public final class AccountConfig {

    private static final AccountConfig INSTANCE = new AccountConfig();

    private AccountConfig() {
    }

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    public boolean isOneKeyLoginEnabled() {
        return false;
    }

    /** The key the carrier SDK is started with; empty without the SDK. */
    public String getOneKeyLoginKey() {
        return "";
    }
}
