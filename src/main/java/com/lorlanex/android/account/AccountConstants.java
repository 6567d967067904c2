/*
 * Holds two public static strings that any class can read or reassign.
 */
package com.lorlanex.android.account;

public class AccountConstants {

    public static String accountKeyName = "ak_sti";

    public static String keyHash = "YOUR_KEY_HASH";

}
