package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.response.UserResponseRes;

/** Logging in by phone and SMS code. */
public interface VerifyCodeInputContract {

    interface VerifyCodeInputMvpView {
        /** The server's answer, a refusal (a wrong code) included. */
        void onLoginSuccess(UserResponseRes res);

        /** The server could not be asked. */
        void onLoginFailure(Throwable e);
    }
}
