package com.lorlanex.android.service;

/** The signed-in account as the shared modules see it. */
public interface IAccountService {

    /** Whether a user is signed in. */
    boolean isLogin();

    /** The signed-in user's token the servers take; empty when no one is signed in. */
    String getHqToken();

    /** Tells the app a login screen was left without logging in ("account_login_cancel"). */
    void notifyLoginCancel();
}
