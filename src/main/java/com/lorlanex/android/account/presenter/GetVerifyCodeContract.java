package com.lorlanex.android.account.presenter;

/** Asking the server to send an SMS code. */
public interface GetVerifyCodeContract {

    interface GetVerifyCodeMvpView {
        void onGetVerifyCodeSuccess();

        /** An {@link com.lorlanex.android.platform.exception.HqException} carries the server's message. */
        void onGetVerifyCodeFailure(Throwable e);
    }
}
