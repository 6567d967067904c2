package com.lorlanex.android.account.response;

import android.text.TextUtils;

import com.lorlanex.android.account.util.RegisterResult;
import com.lorlanex.android.platform.exception.HqException;

import rx.Observable;

/** An answer of the account server: {@code {"rCode": 0, "rMsg": "...", "data": ...}}; rCode 0 is success. */
public class AccountRes<T> {

    public int rCode;
    public String rMsg;
    public T data;

    public boolean isSuccessful() {
        return rCode == 0;
    }

    /** The failure as the user is told it: the server's message, else the text for its code. */
    public HqException toError() {
        return new HqException(rCode, TextUtils.isEmpty(rMsg) ? RegisterResult.getErrorMessage(rCode) : rMsg);
    }

    /** The answers, with an unsuccessful one turned into its {@link #toError()}. */
    public static <R extends AccountRes<?>> Observable<R> checked(Observable<R> answers) {
        return answers.flatMap(res -> res == null || !res.isSuccessful()
                ? Observable.<R>error(res == null ? new HqException("no answer") : res.toError())
                : Observable.just(res));
    }
}
